package cn.drabedor;

/**
 * Uploads the 门头照 of merchant verification (flag SFP).
 */
public class StorefronPhoto_Activity extends UploadPhoto_Activity {

	public StorefronPhoto_Activity() {
		super(R.layout.storefronphoto_layout, "SFP");
	}
}
