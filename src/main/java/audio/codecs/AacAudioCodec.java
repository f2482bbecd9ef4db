/*
 * Reads an AAC file once to build its frame-size table, and picks the parser from the first two
 * bytes. ADTS files are walked frame by frame through their headers; anything else is parsed as
 * MP4 by a recursive walk over its boxes. The parsers share the open file in, plus sizes,
 * timescale and sttsDelta: readBoxes and readTable fill these, and readMp4 combines them into the
 * inherited frameSizes and samplesPerFrame. read always closes the file before it returns.
 */
package audio.codecs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads the frames of an AAC song: from the MP4 boxes of an .m4a (stsz sizes, mdhd/stts frame
 * length, the mp4a entry's rate and channels), or from the ADTS frame headers of a raw .aac.
 */
public class AacAudioCodec extends AudioCodec {
    /**
     * ADTS sampling frequency index to rate in Hz; index 4 is 44100.
     */
    static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * Open only during read; the finally block closes it.
     */
    RandomAccessFile in;
    /**
     * stsz frame sizes of the track being read; null until an stsz is read, or after a track
     * without mp4a drops them.
     */
    int[] sizes;
    /**
     * mdhd time units per second; 0 until an mdhd is read, and then samplesPerFrame keeps its
     * default.
     */
    long timescale;
    /**
     * The sample delta of the first stts entry.
     */
    int sttsDelta;

    @Override
    public boolean read(File file, AudioFile.ProgressListener listener) throws IOException {
        in = new RandomAccessFile(file, "r");
        try {
            // An ADTS stream starts with the 12-bit sync word 0xFFF; anything else is read as MP4.
            int first = in.read();
            // The second byte is read only when the first byte matches. An empty file returns -1
            // on the first read, so it goes to the MP4 parser.
            boolean adts = first == 0xFF && (in.read() & 0xF0) == 0xF0;
            in.seek(0);
            return adts ? readAdts(listener) : readMp4(listener);
        } finally {
            in.close();
        }
    }

    boolean readAdts(AudioFile.ProgressListener listener) throws IOException {
        long length = in.length();
        // Starts at 1024 entries, doubles when full and is trimmed to count at the end.
        int[] sizes = new int[1024];
        int count = 0;
        byte[] h = new byte[7];
        long pos = 0;
        // Ends when fewer than 7 bytes remain, so trailing bytes too short for a header are
        // ignored.
        while (pos + 7 <= length) {
            in.seek(pos);
            in.readFully(h);
            // frame_length is 13 bits over bytes 3-5 and counts the header too.
            int size = ((h[3] & 3) << 11) | ((h[4] & 0xFF) << 3) | ((h[5] & 0xFF) >> 5);
            // The mask ignores the version bit and protection_absent and requires the layer bits
            // to be 0. The size check also stops a size of 0 from leaving pos where it is.
            if ((h[0] & 0xFF) != 0xFF || (h[1] & 0xF6) != 0xF0 || size < 7)
                throw new IOException("No ADTS frame at " + pos);
            // These are taken from every header, so the last frame's values are the ones kept.
            sampleRate = RATES[(h[2] >> 2) & 0xF];
            // The channel configuration spans the last bit of byte 2 and the top two bits of byte
            // 3; bytes 0x00 and 0x80 give 2.
            channels = ((h[2] & 1) << 2) | ((h[3] >> 6) & 3);
            // The low two bits of byte 6 are the raw data blocks minus one; each block holds 1024
            // samples.
            samplesPerFrame = 1024 * ((h[6] & 3) + 1);
            if (count == sizes.length)
                sizes = Arrays.copyOf(sizes, count * 2);
            sizes[count++] = size;
            pos += size;
            // Progress is the byte position over the file length; if the listener returns false,
            // read returns false and frameSizes is not set.
            if (!listener.reportProgress(pos / (double) length))
                return false;
        }
        frameSizes = Arrays.copyOf(sizes, count);
        return true;
    }

    boolean readMp4(AudioFile.ProgressListener listener) throws IOException {
        // read seeked to 0, so the walk starts at the first top-level box.
        readBoxes(in.length());
        // sizes is null here when no track held an mp4a entry, because each such track's stsz is
        // dropped.
        if (sizes == null)
            throw new IOException("No AAC track");
        // stts gives a frame's length in mdhd time units; for example 1024 at timescale 44100 and
        // 44100 Hz is 1024 samples.
        if (timescale > 0 && sttsDelta > 0)
            samplesPerFrame = (int) (sttsDelta * (long) sampleRate / timescale);
        frameSizes = sizes;
        // The whole table is read at once, so progress goes straight to 1; the listener's answer
        // becomes the result.
        return listener.reportProgress(1);
    }

    /**
     * Walks the boxes up to end, going into the containers on the way to stbl. Tracks after the
     * first one with an mp4a entry are skipped.
     */
    void readBoxes(long end) throws IOException {
        // A box header needs 8 bytes for size and type; a shorter leftover ends the walk.
        while (in.getFilePointer() + 8 <= end) {
            long start = in.getFilePointer();
            // Masked so the 32-bit size reads as unsigned.
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            // Size 1 means a 64-bit size follows; size 0 means the box runs to the end.
            if (size == 1)
                size = in.readLong();
            else if (size == 0)
                size = end - start;
            long next = start + size;
            String type = new String(name, "US-ASCII");
            if (type.equals("trak")) {
                // A track is entered only while no audio rate is known, so the first track with
                // mp4a is the one kept.
                if (sampleRate == 0) {
                    readBoxes(next);
                    // A track without mp4a leaves sampleRate at 0; its stsz, already in sizes, is
                    // dropped so that a later track can supply one.
                    if (sampleRate == 0)
                        sizes = null;
                }
            } else if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
                readBoxes(next);
            } else if (type.equals("mdhd") || type.equals("stsd") || type.equals("stts") || type.equals("stsz")) {
                // Reads the rest of the box past its header. A 64-bit size is already consumed by
                // then, so readTable's offsets start at version/flags either way.
                byte[] data = new byte[(int) (next - in.getFilePointer())];
                in.readFully(data);
                readTable(type, ByteBuffer.wrap(data));
            }
            // Seeking to next skips any part of a box that was not read, and any box type not
            // listed.
            in.seek(next);
        }
    }

    /**
     * Reads one full box; b starts at its version/flags word.
     */
    void readTable(String type, ByteBuffer b) {
        if (type.equals("mdhd")) {
            // Version 1 has 64-bit creation and modification times before the timescale.
            timescale = b.getInt(b.get(0) == 1 ? 20 : 12) & 0xFFFFFFFFL;
        } else if (type.equals("stsd")) {
            // The first entry's AudioSampleEntry: channel count at 32, 16.16 sample rate at 40.
            if (new String(b.array(), 12, 4).equals("mp4a")) {
                channels = b.getShort(32) & 0xFFFF;
                // The rate is 16.16 fixed point, so the unsigned shift keeps the integer part;
                // 44100 is stored as 0xAC440000.
                sampleRate = b.getInt(40) >>> 16;
                // The entry's count says 2 even for mono; the esds that follows holds the ES (tag
                // 3) and DecoderConfig (tag 4) descriptors, then the AudioSpecificConfig (tag 5),
                // whose bits 9-12 are the real channel configuration.
                if (new String(b.array(), 48, 4).equals("esds")) {
                    // The esds box starts at 44, its type is at 48 and its version/flags at 52-55,
                    // so the first descriptor tag is at 56. Without an esds, the count from the
                    // entry stays.
                    int p = 56, tag;
                    do {
                        tag = b.get(p++);
                        while ((b.get(p++) & 0x80) != 0) ;
                        // Each descriptor is a tag and a length in 7-bit groups, where a set top
                        // bit means another group follows. After the length, the fixed fields of
                        // ES (3 bytes: id and flags) and DecoderConfig (13 bytes) are skipped to
                        // reach the nested descriptor.
                        p += tag == 3 ? 3 : tag == 4 ? 13 : 0;
                    } while (tag != 5);
                    // The config starts with 5 bits of object type and 4 bits of frequency index;
                    // for example 0x1210 gives (0x1210 >> 3) & 0xF = 2.
                    channels = (b.getShort(p) >> 3) & 0xF;
                }
            }
        } else if (type.equals("stts")) {
            // Offset 12 follows version/flags, the entry count and the first entry's sample count.
            sttsDelta = b.getInt(12);
        } else {
            // stsz: a non-zero sample_size means every frame has that size.
            int fixed = b.getInt(4);
            // The count is at offset 8; variable sizes follow from offset 12, 4 bytes each.
            sizes = new int[b.getInt(8)];
            for (int i = 0; i < sizes.length; i++)
                sizes[i] = fixed != 0 ? fixed : b.getInt(12 + 4 * i);
        }
    }
}
