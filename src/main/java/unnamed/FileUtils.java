package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * File utilities.
 */
public final class FileUtils
{
    /**
     * Reads an input stream fully and returns its string representation. Note
     * that this method doesn't close the stream, which should be handled by
     * the calling code.
     */
    static String readStream(final InputStream inputStream)
        throws IOException
    {
        final Writer writer = new StringWriter();
        // Decoding is always UTF-8, whatever the platform default. Chunks of up to 1024 chars are
        // appended until read returns -1, and an empty stream gives "".
        final Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        final int bufferSize = 1024;
        final char[] buffer = new char[bufferSize];
        while (true)
        {
            final int charsRead = reader.read(buffer);
            if (charsRead == -1)
            {
                break;
            }

            writer.write(buffer, 0, charsRead);
        }

        return writer.toString();
    }

    /**
     * Closes the input stream, ignoring any exceptions.
     */
    public static void closeInputQuietly(final InputStream inputStream)
    {
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (final IOException e)
            {
            }
        }
    }

    /**
     * Closes the output stream, ignoring any exceptions.
     */
    public static void closeOutputQuietly(final OutputStream outputStream)
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (final IOException e)
            {

            }
        }
    }

    /**
     * Ensures the given directory exists. Throws an IOException if unable to
     * create the directory.
     */
    public static void ensureDirectory(final String path)
        throws IOException
    {
        final File dir = new File(path);
        // Success is judged by exists() afterwards rather than by the return values, so an already
        // existing directory passes.
        dir.mkdirs();
        dir.mkdir();
        if (!dir.exists())
        {
            throw new IOException("Could not create the directory " + path);
        }
    }

    /**
     * Reads and parses the manifest. Returns null if it is missing, empty or
     * cannot be parsed.
     */
    public static Manifest readManifest(final File baseDataPath, final String manifestFile)
    {
        Manifest result = null;
        final File manifest = new File(baseDataPath, manifestFile);
        // length() is 0 for both a missing and an empty file, so both give null without opening
        // anything.
        if (manifest.length() != 0)
        {
            try
            {
                final InputStream manifestStream = new FileInputStream(manifest);

                try
                {
                    // Any parse failure, including a missing required key, leaves result null.
                    result = ManifestParser.parse(manifestStream);
                }
                catch (final Exception e)
                {
                    // An unreadable manifest yields null.
                }
                finally
                {
                    FileUtils.closeInputQuietly(manifestStream);
                }
            }
            catch (final FileNotFoundException e)
            {
                // The file can disappear between the length check and the open; that also yields
                // null.
                return null;
            }
        }
        return result;
    }
}
