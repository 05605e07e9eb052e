/*
 * Hands out unique paths under one temporary directory and records each, so close can delete them
 * all later. Paths are only named, not created, except in getTempDir, which makes the directory.
 * close passes each directory to __._dir, printing and skipping an IOException, deletes plain
 * files directly, then starts a fresh list; finalize calls close too.
 */
package ext.java.utils;

import ext.java.extensions.ExtendedObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResourceDependent extends ExtendedObject implements Closeable{
    
    //Private Members
    private File _tempDir;
    private List<File> _tempFiles;
    
    //Public Methods
    public File getTempFile(){
        return getTempFile("");
    }
    
    public File getTempFile(String extension){
        // Names are random UUIDs, so two calls in the same millisecond still get different paths.
        File tempFile = new ExtFile(_tempDir , UUID.randomUUID() + extension);
        // The path is tracked before it exists, so close may meet paths that were never created;
        // File.delete just returns false for those.
        _tempFiles.add(tempFile);
        return tempFile;
    }
    
    public File getTempDir(){
        File tempDir = getTempFile();
        tempDir.mkdir();
        return tempDir;
    }
    
    //Constructors
    public ResourceDependent(File tempDir){
        this._tempDir = tempDir;
        this._tempFiles = new ArrayList<File>();
    }
    
    //Implementation of Closeable (MUST RUN THIS WHEN FINISHED)
       @Override
    public void close(){
        //Delete Temp Files
        for(int i=0 ; i < _tempFiles.size() ; i++){
            File file = _tempFiles.get(i);
            if(file.isDirectory()){
                try {
                    __._dir(file).delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                file.delete();
            }
        }
        // A fresh list makes a repeat close, such as the one from finalize, do nothing.
        _tempFiles =  new ArrayList<File>();
    }
    
    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
