package cn.drabedor;

/**
 * Uploads the 内景照 of merchant verification (flag ITP).
 */
public class InteriorPhoto_Activity extends UploadPhoto_Activity {

	public InteriorPhoto_Activity() {
		super(R.layout.interiorphoto_layout, "ITP");
	}
}
