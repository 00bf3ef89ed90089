package org.velreren.android.corejar.model;

/** A native library that initApp names: its name, address and crc. Equal when the name and crc are. */
public class SoFile {
	public String name_so;
	public String url_so;
	public String crc_so;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SoFile)) {
			return false;
		}
		SoFile other = (SoFile) o;
		return name_so != null && name_so.equals(other.name_so) && crc_so != null && crc_so.equals(other.crc_so);
	}

	@Override
	public int hashCode() {
		return name_so == null ? 0 : name_so.hashCode();
	}
}
