/*
 * Works on a directory tree: listing, sorting, creating, recursive delete, moving, copying,
 * comparing and measuring size. Each helper wraps one File, and recursive steps wrap
 * subdirectories with _dir and single files with __, both inherited from ExtensionMethods. The
 * callback-driven move and copy first build a flat list with getAllFilesRecursively, where each
 * directory comes before its contents, so destination folders are created before files land in
 * them.
 */
package ext.java.extensions;

import ext.java.threading.Callback;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DirectoryExtensions extends ExtensionMethods
{
    private File directory;

    public DirectoryExtensions(File directory)
    {
        // A path that does not exist yet is accepted, so create can make it later; only an
        // existing non-directory is rejected.
        if( directory.exists() && !directory.isDirectory())
        {
            throw new IllegalArgumentException("Impossible to use directory extensions on " + directory.getAbsolutePath());
        }

        this.directory = directory;
    }

    public File[] getFiles(final String extension)
    {
        return directory.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                // This is a plain suffix match: "txt" also matches a name such as "footxt", so
                // include the dot to restrict it.
                return name.endsWith(extension);
            }
        });
    }

    public boolean isEmpty()
    {
        // The directory must exist; listFiles returns null otherwise.
        return directory.listFiles().length == 0;
    }

    public File create() throws IOException
    {
        if (directory != null)
        {
            directory.mkdirs();

            // mkdirs also returns false when the directory already exists, so success is judged by
            // existence afterwards.
            if (!directory.exists())
                throw new IOException("Unable to create directory: " + directory.getAbsolutePath());
        }

        return directory;
    }

    public void delete() throws IOException
    {
        if (directory != null && directory.exists())
        {
            // Contents go first because File.delete only removes an empty directory; the "." and
            // ".." check keeps the recursion inside the tree.
            for (File fileToDelete : directory.listFiles())
            {
                if (fileToDelete.isFile())
                {
                    fileToDelete.delete();
                }
                else if (fileToDelete.isDirectory() && !_dir(fileToDelete).isParentOrCurrentDirectory())
                {
                    _dir(fileToDelete).delete();
                }
            }

            if (!directory.delete())
            {
                throw new IOException("Can't delete " + directory.getAbsolutePath());
            }
        }
    }

    public File empty() throws IOException
    {
        delete();
        // mkdir creates one level only, so the parent must still exist.
        directory.mkdir();
        return directory;
    }

    public List<File> getOrderedFiles()
    {
        // Arrays.asList returns a fixed-size view that sorting can still reorder in place; names
        // are compared case-sensitively.
        List<File> fileList = Arrays.asList(directory.listFiles());

        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return String.valueOf(f1.getName()).compareTo(f2.getName());
            }
        });

        return fileList;
    }

    public boolean isParentOrCurrentDirectory()
    {
        String fileName = directory.getName();

        return ".".equals(fileName) || "..".equals(fileName);
    }

    public List<File> getDirectories()
    {
        ArrayList<File> directories = new ArrayList<File>();

        for (File aFile : directory.listFiles())
        {
            if (aFile.isDirectory())
            {
                directories.add(aFile);
            }
        }

        return directories;
    }

    public void moveTo(File destination) throws IOException
    {
        FileUtils.moveDirectory(directory, destination);
    }

    public void moveTo(File destinationDir, Callback<Integer> onProcessedFile) throws IOException
    {
        List<File> allFiles = getAllFilesRecursively();
        int remainingFiles = allFiles.size();
        // The length is used to cut the source root off each path. With root "a/src" and file
        // "a/src/x/y.txt", the remainder "/x/y.txt" is appended to the destination; the root
        // itself leaves an empty remainder and maps to the destination.
        int rootPathLength = directory.getPath().length();

        for(File file: allFiles)
        {
            File destinationFile = new File(destinationDir.getPath(), file.getPath().substring(rootPathLength));

            if(file.isDirectory())
            {
                 _dir(destinationFile).create();
            }
            else
            {
                __(file).moveTo(destinationFile);
            }

            // The count is sent before decrementing, so with N entries the callback sees N down to
            // 1, with the root directory counted.
            onProcessedFile.whenReady(remainingFiles);

            remainingFiles--;
        }

        // After every file has been moved, the source holds only directories, which delete removes
        // along with the root.
        _dir(directory).delete();
    }

    public void copyTo(File destination) throws IOException
    {
        FileUtils.copyDirectory(directory, destination);
    }

    public void copyTo(File destinationDir, Callback<Integer> onProcessedFile) throws IOException
    {
        List<File> allFiles = getAllFilesRecursively();
        int remainingFiles = allFiles.size();
        int rootPathLength = directory.getPath().length();

        for(File file: allFiles)
        {
            File destinationFile = new File(destinationDir.getPath(), file.getPath().substring(rootPathLength));

            if(file.isDirectory())
            {
                _dir(destinationFile).create();
            }
            else
            {
                __(file).copyTo(destinationFile);
            }

            onProcessedFile.whenReady(remainingFiles);

            remainingFiles--;
        }
    }

    public List<File> getAllFilesRecursively()
    {
        return getAllFilesRecursively(directory);
    }

    private List<File> getAllFilesRecursively(File dir)
    {
        List<File> files = new ArrayList<File>();

        // The starting directory is added before its entries, so callers can create it before
        // anything inside it.
        files.add(dir);

        for(File file: Arrays.asList(dir.listFiles()))
        {
            if(file.isDirectory())
            {
                files.addAll(getAllFilesRecursively(file));
            }
            else
            {
                files.add(file);
            }
        }

        return files;
    }

    public boolean isEqualTo(File other) throws IOException
    {
        return isEqualTo(directory, other);
    }

    private boolean isEqualTo(File dir1, File dir2) throws IOException
    {
        List<File> files1 = _dir(dir1).getOrderedFiles();
        List<File> files2 = _dir(dir2).getOrderedFiles();

        if(files1.size() == files2.size())
        {
            for (int i = 0; i < files1.size(); i++)
            {
                File file1 = files1.get(i);
                File file2 = files2.get(i);

                // Entries at the same sorted position must share a name. Two directories recurse,
                // a directory paired with a file fails, and two files go to the file-level
                // comparison.
                if (file1.getName().equals(file2.getName()) == false
                        || (file1.isDirectory() && file2.isDirectory() ? !isEqualTo(file1, file2) :
                        file1.isDirectory() || file2.isDirectory() || !__(file1).isEqualsTo(file2)))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public long getSize()
    {
        // A missing or null directory counts as 0 bytes; otherwise file lengths are summed through
        // every subdirectory.
        return directory != null && directory.exists() ?  getSize(directory) : 0L;
    }

    private long getSize(File dir)
    {
        File[] files = dir.listFiles();
        Long totalBytes = 0l;

        for(File file: files)
        {
            if(file.isDirectory())
            {
                totalBytes+=getSize(file);
            }
            else
            {
                totalBytes+=file.length();
            }
        }

        return totalBytes;
    }
}
