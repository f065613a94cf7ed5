/*
 * Builds an application/x-www-form-urlencoded request body. The Builder URL-encodes each name and
 * value pair in UTF-8 and joins the pairs with '&'. build turns the result into UTF-8 bytes, which
 * writeTo sends unchanged alongside a single fixed Content-Type header.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public final class FormBody implements BodyWriter {
    private static final Map<String, String> CONTENT_TYPE_HEADERS = Collections
            .singletonMap("Content-Type", "application/x-www-form-urlencoded");

    private final byte[] bytes;

    private FormBody(String encodedString) {
        try {
            bytes = encodedString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to convert input to UTF-8: "
                    + encodedString, e);
        }
    }

    @Override public Map<String, String> getHeaders() {
        return CONTENT_TYPE_HEADERS;
    }

    @Override public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
    public static class Builder {
        private final StringBuilder encoded = new StringBuilder();

        public Builder() {
        }

        public Builder add(String name, String value) {
            // The separator goes only before the second and later pairs; for example, add("a b",
            // "x&y") then add("c", "1") gives a+b=x%26y&c=1.
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            try {
                encoded.append(URLEncoder.encode(name, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return this;
        }


        public FormBody build() {
            // A builder with no pairs is refused, so calling build without any add throws.
            if (encoded.length() == 0) {
                throw new IllegalStateException("Form encoded body must have at least one part.");
            }
            return new FormBody(encoded.toString());
        }
    }
}
