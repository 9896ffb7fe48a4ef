package cn.drabedor;

/**
 * Uploads the 法人身份证 of merchant verification (flag IDC).
 */
public class IdentityCard_Activity extends UploadPhoto_Activity {

	public IdentityCard_Activity() {
		super(R.layout.identitycard_layout, "IDC");
	}
}
