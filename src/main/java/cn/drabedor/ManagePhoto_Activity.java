package cn.drabedor;

/**
 * Uploads the 经营许可证 of merchant verification (flag MGP).
 */
public class ManagePhoto_Activity extends UploadPhoto_Activity {

	public ManagePhoto_Activity() {
		super(R.layout.managephoto_layout, "MGP");
	}
}
