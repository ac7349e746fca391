package app.bridge;

import android.net.Uri;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Holds a URL that can be extended with query parameters. When serialized, the same string is
 * written as the error description under {@code params}.
 */
public final class UrlQueryBuilder implements support.JsonWritable {

    /** The base URL, also written as the error description. */
    public String url;

    public UrlQueryBuilder(String url) {
        this.url = url;
    }

    /**
     * Append {@code params} as query parameters to the instance URL and return the full string.
     */
    public String buildUrl(Map<String, String> params) {
        // Parsing keeps any query already on the URL, so new parameters are added after it, and a
        // key that already exists is repeated, not replaced.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are encoded here; a map iterated in a stable order gives a stable
            // URL, a HashMap may not.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        // touches the shared JSON format; the value is not used
        Object format = support.JsonFormat.DEFAULT;
        writer.name("params").beginObject();
        {
            // A null url gives an empty params object rather than a null value.
            if (url != null) writer.name("error_description").value(url);
        }
        writer.endObject();
    }

    public UrlQueryBuilder() {}
}
