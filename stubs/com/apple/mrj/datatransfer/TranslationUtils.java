// Stand-in for the classic Mac OS MRJ data transfer helper that the MRJToolkitStubs jar lacks.
package com.apple.mrj.datatransfer;

import java.io.IOException;
import java.io.InputStream;

public class TranslationUtils {
    public static byte[] toByteArray(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
