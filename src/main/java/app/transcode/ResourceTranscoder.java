/*
 * Converts a decoded resource of type Z into one of type R.
 */
package app.transcode;

import app.engine.DecodedResource;
import app.options.DecodeOptions;

public interface ResourceTranscoder<Z, R> {

    DecodedResource<R> transcode(DecodedResource<Z> resource, DecodeOptions options);
}
