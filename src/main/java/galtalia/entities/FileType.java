package galtalia.entities;

/**
 * The parts of an uploaded phrame, named as the server stores them.
 */
public enum FileType
{
	thumbnail,
	header,
	video;

	/**
	 * Returns the constant's name exactly as written, so renaming a constant changes the name the
	 * server stores.
	 */
	public String getTypeName()
	{
		return name();
	}
}
