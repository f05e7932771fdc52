package app.options

/** Options of a decode or transcode; the transcoders here take none. */
class DecodeOptions
