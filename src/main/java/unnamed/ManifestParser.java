package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the resource manifest.
 */
public final class ManifestParser
{
    /** Parses the manifest input stream and extracts the download list. */
    public static Manifest parse(final InputStream iStream)
        throws IOException, JSONException
    {
        // The group's name comes from the required "version" key; a missing key throws
        // JSONException, so no partial group is returned.
        final Manifest resList = new Manifest();
        // The whole stream is read into memory as UTF-8 before parsing, and the caller still owns
        // and closes the stream.
        final JSONObject jsonRoot = new JSONObject(FileUtils.readStream(iStream));
        resList.version = jsonRoot.getString("version");

        // Add all the simple files.
        final JSONArray jsonFiles = jsonRoot.optJSONArray("files");
        // "files" and "archives" are both optional; a missing or non-array entry leaves that list
        // empty.
        if (jsonFiles != null)
        {
            new StringBuilder().append("Manifest contains ").append(jsonFiles.length()).append(" files.");
            final int fileCount = jsonFiles.length();
            for (int i = 0; i < fileCount; i++)
            {
                final JSONObject jsonFile = jsonFiles.getJSONObject(i);

                // "url" is required. Absent optional keys default to: rolloverUrl the primary url,
                // sha256 null, size -1 and rollover 0.
                final String urlPrimary = jsonFile.getString("url");
                // The local name is the last path segment, e.g. "a/b/c.pak" gives "c.pak", so
                // entries ending in the same segment share a name.
                final String name = new File(urlPrimary).getName();

                new StringBuilder().append("File with URL ").append(urlPrimary).append(" will be saved as ").append(name);

                // Describes the file to download.
                final ManifestFile dfr = new ManifestFile(
                        urlPrimary,
                        jsonFile.optString("rolloverUrl", urlPrimary),
                        name,
                        jsonFile.optString("sha256", null),
                        jsonFile.optLong("size", -1),
                        jsonFile.optLong("rollover", 0));

                resList.files.add(dfr);
            }
        }

        // Add all the archives.
        final JSONArray jsonArchives = jsonRoot.optJSONArray("archives");
        if (jsonArchives != null)
        {
            new StringBuilder().append("Manifest contains ").append(jsonArchives.length()).append(" archives.");
            final int archiveCount = jsonArchives.length();
            for (int i = 0; i < archiveCount; i++)
            {
                final JSONObject jsonArchive = jsonArchives.getJSONObject(i);

                // Archives also require "uncompressed"; a missing value aborts the whole parse.
                final String url = jsonArchive.getString("url");
                final String name = new File(url).getName();

                // Describes the archive to download, with its uncompressed size.
                final ManifestArchive dfr = new ManifestArchive(
                        url,
                        jsonArchive.optString("rolloverUrl", url),
                        name,
                        jsonArchive.optString("sha256", null),
                        jsonArchive.optLong("size", -1),
                        jsonArchive.optLong("rollover", 0),
                        jsonArchive.getLong("uncompressed"));

                // Archives are kept apart from plain files.
                resList.archives.add(dfr);
            }
        }

        return resList;
    }
}
