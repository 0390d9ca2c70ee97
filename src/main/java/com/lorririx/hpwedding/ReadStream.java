/*
 * Decodes an input stream as UTF-8 and gathers all of its characters into one String, closing the
 * stream when reading ends or fails.
 */
package com.lorririx.hpwedding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole response body into a String.
 */
public class ReadStream {

    public String ReadStream(InputStream inputStream) throws IOException {
        StringBuilder response = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            // Only the count actually read is appended, since the rest of the buffer may still
            // hold characters from an earlier read.
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                response.append(buffer, 0, read);
            }
        }
        return response.toString();
    }
}
