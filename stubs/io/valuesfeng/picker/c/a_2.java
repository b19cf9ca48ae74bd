// Replacement for the image picker library's image-load engine (obfuscated name kept). The
// replacement picker decodes its own thumbnails, so the engine carries nothing.
package io.valuesfeng.picker.c;

public class a_2 {
}
