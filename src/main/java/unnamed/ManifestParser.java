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
    public static Manifest parse(final InputStream inputStream)
        throws IOException, JSONException
    {
        // The manifest's version comes from the required "version" key; a missing key throws
        // JSONException, so no partial manifest is returned.
        final Manifest manifest = new Manifest();
        // The whole stream is read into memory as UTF-8 before parsing, and the caller still owns
        // and closes the stream.
        final JSONObject jsonRoot = new JSONObject(FileUtils.readStream(inputStream));
        manifest.version = jsonRoot.getString("version");

        // Add all the simple files.
        final JSONArray jsonFiles = jsonRoot.optJSONArray("files");
        // "files" and "archives" are both optional; a missing or non-array entry leaves that list
        // empty.
        if (jsonFiles != null)
        {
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

                // Describes the file to download.
                final ManifestFile file = new ManifestFile(
                        urlPrimary,
                        jsonFile.optString("rolloverUrl", urlPrimary),
                        name,
                        jsonFile.optString("sha256", null),
                        jsonFile.optLong("size", -1),
                        jsonFile.optLong("rollover", 0));

                manifest.files.add(file);
            }
        }

        // Add all the archives.
        final JSONArray jsonArchives = jsonRoot.optJSONArray("archives");
        if (jsonArchives != null)
        {
            final int archiveCount = jsonArchives.length();
            for (int i = 0; i < archiveCount; i++)
            {
                final JSONObject jsonArchive = jsonArchives.getJSONObject(i);

                // Archives also require "uncompressed"; a missing value aborts the whole parse.
                final String url = jsonArchive.getString("url");
                final String name = new File(url).getName();

                // Describes the archive to download, with its uncompressed size.
                final ManifestArchive archive = new ManifestArchive(
                        url,
                        jsonArchive.optString("rolloverUrl", url),
                        name,
                        jsonArchive.optString("sha256", null),
                        jsonArchive.optLong("size", -1),
                        jsonArchive.optLong("rollover", 0),
                        jsonArchive.getLong("uncompressed"));

                // Archives are kept apart from plain files.
                manifest.archives.add(archive);
            }
        }

        return manifest;
    }
}
