/*
 * One type for both conversions, sharing a single cancel method.
 */
package com.dorralor.converting.codecs;

public interface IDorralorCodec extends IDorralorBaseDecoder, IDorralorBaseEncoder
{

}
