package galtalia.entities;

import com.google.api.client.util.Key;

import ext.java.utils.SerializableObject;

/**
 * The server's answer to an upload request: the id the phrame will have (positive when granted)
 * and the challenge the upload must carry.
 */
public class UploadInfo extends SerializableObject
{
	/**
	 * Boxed, so a missing id parses as null rather than zero; check for null before comparing it.
	 */
	@Key
	public Long id;
	@Key
	public String challenge;
}
