package c1x.lib.adhive.dao.enums;

/**
 * Contains the ad types supported by SDK
 * 
 *
 */
public enum ADType {

	INSTALL_AD(0),
	CONTENT_AD(1),
	BANNER_AD(2);
	
	private final int type;

	private ADType(int typeCode) {
		this.type = typeCode;
	}
}
