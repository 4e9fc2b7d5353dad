/*
 * Describes one entry of a ZIP archive on disk. For stored entries it exposes the raw bytes as an
 * AssetFileDescriptor over the archive file. The header fields (compressionMethod, sizes, crc,
 * localHeaderOffset) are public and filled in by the caller. readLocalHeader must then turn
 * localHeaderOffset into dataOffset, and dataLength must be set, before openAssetFileDescriptor
 * can return a descriptor with content.
 */
package com.syvelix;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * A file entry stored in a ZIP file.
 */
public final class ZipEntryRO {

    public final String comment;

    public final String name;

    public int compressionMethod;

    public long compressedSize;

    public long uncompressedSize;

    public long crc;

    public long localHeaderOffset;

    /**
     * Stays -1 until readLocalHeader succeeds; openAssetFileDescriptor returns null while it is
     * -1.
     */
    public long dataOffset = -1;

	public final File zipFile;
	/**
	 * Not set in this class; openAssetFileDescriptor uses it as the length of the region it
	 * exposes.
	 */
	public long dataLength;

	/**
	 * Only the name, archive and comment are set here; every header field starts at zero and
	 * dataOffset at -1.
	 */
	public ZipEntryRO(String name, File zipFile, String comment) {
		this.comment = comment;
		this.name = name;

		this.zipFile = zipFile;
	}
	
	public long getDataOffset() {
		return dataOffset;
	}

    /**
     * Finds where the entry data starts by reading the local header at localHeaderOffset.
     * localBuffer must be array-backed, hold at least 30 bytes and be little-endian, as ZIP
     * headers are. Any error leaves dataOffset unchanged. Example: offset 100, name 8, extra 0
     * gives 138.
     */
    public void readLocalHeader(RandomAccessFile raf, ByteBuffer localBuffer) {
        final long offset = localHeaderOffset;

        try {
			raf.seek(offset);
			// readFully reads exactly as many bytes as the backing array holds, so the buffer's
			// size decides how much is read; reaching end of file first throws EOFException, an
			// IOException. Both length fields are unsigned 16-bit values, hence the 0xffff masks
			// below.
			raf.readFully(localBuffer.array());

			// Make sure this entry has a valid LFH signature
			if (localBuffer.getInt(0) != 0x04034b50) {
				Log.w("zipro", "didn't find signature at start of lfh");
				// This exception lands in the catch below, so a bad signature is logged and its
				// stack trace printed, and dataOffset stays as it was.
				throw new IOException();
			}

			// Length of the file name field
			int nameLength = localBuffer.getShort(26) & 0xffff;

			// Length of the extra field
			int extraLength = localBuffer.getShort(28) & 0xffff;

			// Data starts after the 30-byte fixed header, the name and the extra field
			dataOffset = offset + 30 + nameLength + extraLength;
		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so this clause takes it first;
			// both clauses only print the stack trace.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public boolean isStored() {
        // In the ZIP format, method 0 means the data is stored without compression.
        return compressionMethod == 0;
    }

	/**
	 * Returns null for compressed entries, entries whose local header was not read, or if the
	 * file cannot be opened.
	 */
	public AssetFileDescriptor openAssetFileDescriptor() {
		// Only stored (uncompressed) entries whose data offset is known can be read directly from
		// the file
		if (compressionMethod == 0 && dataOffset != -1) {
			try {
				ParcelFileDescriptor pfd = ParcelFileDescriptor.open(zipFile,
						ParcelFileDescriptor.MODE_READ_ONLY);
				// The descriptor covers dataLength bytes starting at dataOffset within the whole
				// archive file.
				return new AssetFileDescriptor(pfd, getDataOffset(), dataLength);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	public String getName() {
		return name;
	}

	public File getZipFile() {
		return zipFile;
	}
}
