// Stand-in for TakePhoto: CompressConfig (compression settings; the app passes none, so nothing is compressed).
package com.jph.takephoto.compress;

public class CompressConfig {
}
