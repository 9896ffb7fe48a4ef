package cn.drabedor;

/**
 * Uploads the 其他照片 of merchant verification (flag OTP).
 */
public class OtherPhoto_Activity extends UploadPhoto_Activity {

	public OtherPhoto_Activity() {
		super(R.layout.otherphoto_layout, "OTP");
	}
}
