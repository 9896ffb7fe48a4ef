package cn.drabedor;

/**
 * Uploads the 营业执照 of merchant verification (flag BSP).
 */
public class BusinessPhoto_Activity extends UploadPhoto_Activity {

	public BusinessPhoto_Activity() {
		super(R.layout.businessphoto_layout, "BSP");
	}
}
