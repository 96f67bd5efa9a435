/*
 * Packs the regular files found directly in one directory into a single zip archive, stored flat
 * by file name; subdirectories and their contents are skipped.
 */
package com.ixdarix.knowchat.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把一个目录下的文件打成 zip
 */
public class ZipUtil {

    /** 把 srcDir 下的文件压缩成 destDir/zipName；目录不存在时抛出 IOException */
    public static void zip(String srcDir, String destDir, String zipName) throws IOException {
        File src = new File(srcDir);
        File[] files = src.listFiles();
        if (files == null) {
            // listFiles returns null when the path is missing, is not a directory, or cannot be
            // read.
            throw new IOException("no such directory: " + srcDir);
        }
        // The result of mkdirs is ignored. If the directory cannot be created, the
        // FileOutputStream below throws.
        new File(destDir).mkdirs();
        // An existing archive with the same name is overwritten. The file list was taken earlier,
        // so an archive created inside srcDir is not added to itself.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destDir, zipName)))) {
            for (File f : files) {
                if (f.isFile()) {
                    out.putNextEntry(new ZipEntry(f.getName()));
                    out.write(Files.readAllBytes(f.toPath()));
                    out.closeEntry();
                }
            }
        }
    }
}
