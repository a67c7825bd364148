/* Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; its logging package is in the
 * tree): the members the sources call; SVGA 1.x (zip) and 2.x (zlib protobuf) files are decoded and
 * played. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A decoded SVGA movie: its view box, frame rate, images and sprites (one frame list each). */
public class SVGAVideoEntity {

    /** Where and how a sprite's image shows in one frame. */
    static final class Frame {
        float alpha;
        float x, y, width, height;
        float a = 1, b, c, d = 1, tx, ty;
    }

    static final class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Decodes an SVGA file: a zip (1.x, movie.spec and PNGs) or zlib-deflated protobuf (2.x). */
    static SVGAVideoEntity decode(byte[] bytes) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            return decodeZip(bytes);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("Not an SVGA file", e);
        } finally {
            inflater.end();
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        entity.readMovie(new Proto(out.toByteArray()));
        return entity;
    }

    private static SVGAVideoEntity decodeZip(byte[] bytes) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    files.put(entry.getName().substring(entry.getName().lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        // A zip with no movie.spec fails here even if it holds movie.binary, the protobuf spec
        // that SVGAPlayer also reads from such an archive, so only JSON-spec zips decode in this
        // stub.
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            throw new IOException("No movie.spec in the SVGA file");
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        try {
            JSONObject json = new JSONObject(new String(spec, StandardCharsets.UTF_8));
            JSONObject movie = json.optJSONObject("movie");
            if (movie != null) {
                JSONObject viewBox = movie.optJSONObject("viewBox");
                if (viewBox != null) {
                    entity.viewBoxWidth = (float) viewBox.optDouble("width", 0);
                    entity.viewBoxHeight = (float) viewBox.optDouble("height", 0);
                }
                entity.fps = movie.optInt("fps", 20);
                entity.frames = movie.optInt("frames", 0);
            }
            JSONObject images = json.optJSONObject("images");
            if (images != null) {
                JSONArray keys = images.names();
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    String key = keys.getString(i);
                    byte[] png = files.get(images.getString(key) + ".png");
                    if (png == null) {
                        png = files.get(key + ".png");
                    }
                    if (png != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                        if (bitmap != null) {
                            entity.images.put(key, bitmap);
                        }
                    }
                }
            }
            JSONArray sprites = json.optJSONArray("sprites");
            for (int i = 0; sprites != null && i < sprites.length(); i++) {
                JSONObject spriteJson = sprites.getJSONObject(i);
                Sprite sprite = new Sprite();
                sprite.imageKey = spriteJson.optString("imageKey");
                JSONArray frames = spriteJson.optJSONArray("frames");
                for (int j = 0; frames != null && j < frames.length(); j++) {
                    JSONObject f = frames.getJSONObject(j);
                    Frame frame = new Frame();
                    frame.alpha = (float) f.optDouble("alpha", 0);
                    JSONObject layout = f.optJSONObject("layout");
                    if (layout != null) {
                        frame.x = (float) layout.optDouble("x", 0);
                        frame.y = (float) layout.optDouble("y", 0);
                        frame.width = (float) layout.optDouble("width", 0);
                        frame.height = (float) layout.optDouble("height", 0);
                    }
                    JSONObject t = f.optJSONObject("transform");
                    if (t != null) {
                        frame.a = (float) t.optDouble("a", 1);
                        frame.b = (float) t.optDouble("b", 0);
                        frame.c = (float) t.optDouble("c", 0);
                        frame.d = (float) t.optDouble("d", 1);
                        frame.tx = (float) t.optDouble("tx", 0);
                        frame.ty = (float) t.optDouble("ty", 0);
                    }
                    sprite.frames.add(frame);
                }
                entity.sprites.add(sprite);
            }
        } catch (JSONException e) {
            throw new IOException("Bad movie.spec", e);
        }
        return entity;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // SVGA 2.x: MovieEntity { 2: params { 1 viewBoxWidth, 2 viewBoxHeight, 3 fps, 4 frames },
    // 3: images (map entry { 1 key, 2 png bytes }), 4: sprites { 1 imageKey, 2 frames {
    // 1 alpha, 2 layout { 1 x, 2 y, 3 width, 4 height }, 3 transform { 1 a .. 6 ty } } } }.

    private void readMovie(Proto p) throws IOException {
        while (p.hasMore()) {
            int tag = p.readTag();
            switch (tag >>> 3) {
                case 2: {
                    Proto params = p.readMessage();
                    while (params.hasMore()) {
                        int t = params.readTag();
                        switch (t >>> 3) {
                            case 1: viewBoxWidth = params.readFloat(); break;
                            case 2: viewBoxHeight = params.readFloat(); break;
                            case 3: fps = (int) params.readVarint(); break;
                            case 4: frames = (int) params.readVarint(); break;
                            default: params.skip(t);
                        }
                    }
                    break;
                }
                case 3: {
                    Proto entry = p.readMessage();
                    String key = null;
                    byte[] png = null;
                    while (entry.hasMore()) {
                        int t = entry.readTag();
                        if ((t >>> 3) == 1) {
                            key = new String(entry.readBytes(), StandardCharsets.UTF_8);
                        } else if ((t >>> 3) == 2) {
                            png = entry.readBytes();
                        } else {
                            entry.skip(t);
                        }
                    }
                    if (key != null && png != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                        if (bitmap != null) {
                            images.put(key, bitmap);
                        }
                    }
                    break;
                }
                case 4:
                    sprites.add(readSprite(p.readMessage()));
                    break;
                // Every other top-level field, the movie's audio list among them, is skipped, so
                // this stub keeps no sound, unlike SVGAPlayer, which extracts a movie's audio and
                // plays it.
                default:
                    p.skip(tag);
            }
        }
    }

    private static Sprite readSprite(Proto p) throws IOException {
        Sprite sprite = new Sprite();
        while (p.hasMore()) {
            int tag = p.readTag();
            if ((tag >>> 3) == 1) {
                sprite.imageKey = new String(p.readBytes(), StandardCharsets.UTF_8);
            } else if ((tag >>> 3) == 2) {
                sprite.frames.add(readFrame(p.readMessage()));
            } else {
                p.skip(tag);
            }
        }
        return sprite;
    }

    private static Frame readFrame(Proto p) throws IOException {
        Frame frame = new Frame();
        while (p.hasMore()) {
            int tag = p.readTag();
            switch (tag >>> 3) {
                case 1:
                    frame.alpha = p.readFloat();
                    break;
                case 2: {
                    Proto layout = p.readMessage();
                    while (layout.hasMore()) {
                        int t = layout.readTag();
                        switch (t >>> 3) {
                            case 1: frame.x = layout.readFloat(); break;
                            case 2: frame.y = layout.readFloat(); break;
                            case 3: frame.width = layout.readFloat(); break;
                            case 4: frame.height = layout.readFloat(); break;
                            default: layout.skip(t);
                        }
                    }
                    break;
                }
                case 3: {
                    Proto t3 = p.readMessage();
                    while (t3.hasMore()) {
                        int t = t3.readTag();
                        switch (t >>> 3) {
                            case 1: frame.a = t3.readFloat(); break;
                            case 2: frame.b = t3.readFloat(); break;
                            case 3: frame.c = t3.readFloat(); break;
                            case 4: frame.d = t3.readFloat(); break;
                            case 5: frame.tx = t3.readFloat(); break;
                            case 6: frame.ty = t3.readFloat(); break;
                            default: t3.skip(t);
                        }
                    }
                    break;
                }
                // A frame's clip path and vector shapes are skipped, so a sprite made of shapes or
                // clipped by a path keeps only its image and placement here, unlike SVGAPlayer,
                // which draws the shapes and clips to the path.
                default:
                    p.skip(tag);
            }
        }
        return frame;
    }

    /** Reads protobuf wire format. */
    private static final class Proto {
        private final byte[] buf;
        private int pos;
        private final int end;

        Proto(byte[] buf) {
            this(buf, 0, buf.length);
        }

        Proto(byte[] buf, int start, int end) {
            this.buf = buf;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        int readTag() throws IOException {
            return (int) readVarint();
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("Truncated varint");
                }
                byte b = buf[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("Malformed varint");
        }

        float readFloat() throws IOException {
            if (pos + 4 > end) {
                throw new IOException("Truncated float");
            }
            int bits = (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8 | (buf[pos + 2] & 0xFF) << 16 | (buf[pos + 3] & 0xFF) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        byte[] readBytes() throws IOException {
            int length = (int) readVarint();
            if (length < 0 || pos + length > end) {
                throw new IOException("Truncated field");
            }
            byte[] out = new byte[length];
            System.arraycopy(buf, pos, out, 0, length);
            pos += length;
            return out;
        }

        Proto readMessage() throws IOException {
            int length = (int) readVarint();
            if (length < 0 || pos + length > end) {
                throw new IOException("Truncated message");
            }
            Proto message = new Proto(buf, pos, pos + length);
            pos += length;
            return message;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0: readVarint(); break;
                case 1: pos += 8; break;
                case 2: pos += (int) readVarint(); break;
                case 5: pos += 4; break;
                default: throw new IOException("Unsupported wire type " + (tag & 7));
            }
        }
    }
}
