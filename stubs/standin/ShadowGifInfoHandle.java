package standin;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Stands in for the native part of android-gif-drawable (libpl_droidsonroids_gif, the native
 * methods of pl.droidsonroids.gif.GifInfoHandle), which a JVM host can't load: a Robolectric shadow,
 * as Robolectric's own shadows run the framework's native code. The GIF is decoded with the JDK's
 * javax.imageio GIF reader into whole frames (each frame drawn over the ones before, as its disposal
 * says); the handle's number stands for the native GifInfo. A frame is rendered into the drawable's
 * bitmap, and renderFrame answers the frame's duration until the loops the GIF asks for are done
 * (-1 then). Only the members the library calls on the program's paths (a GifImageView's resource,
 * opened by the constructor that takes its AssetFileDescriptor; start, stop, seekTo) are here.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final Map<Long, Gif> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    @RealObject
    private Object realHandle;

    /** One opened GIF: its frames (ARGB, the logical screen's size) and where its animation stands. */
    private static final class Gif {
        int width;
        int height;
        int[][] frames;
        int[] durations;
        int loopCount = 1;
        int index = -1;
        int loop;
        long nextStart;
        long remainder = -1;

        boolean completed() {
            return loopCount > 0 && loop >= loopCount;
        }
    }

    /** LibraryLoader.loadLibrary: there is no native library to load, this class is it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * GifInfoHandle(AssetFileDescriptor), a GifImageView's resource: the GIF is read where it starts
     * in the resource file, and the descriptor is closed by the stream it was read through (the
     * native side closes its own). Not by AssetFileDescriptor.close: Robolectric's close of a
     * descriptor reaches into FileDescriptor by reflection, which the JDK refuses.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        Gif gif;
        try (FileInputStream in = new FileInputStream(afd.getFileDescriptor())) {
            in.getChannel().position(afd.getStartOffset());
            gif = decode(new MemoryCacheImageInputStream(in));
        }
        long handle = NEXT.incrementAndGet();
        OPEN.put(handle, gif);
        try {
            Field ptr = realHandle.getClass().getDeclaredField("gifInfoPtr");
            ptr.setAccessible(true);
            ptr.setLong(realHandle, handle);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static Gif decode(MemoryCacheImageInputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(in, false);
            Gif gif = new Gif();
            IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            gif.width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            gif.height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            int count = reader.getNumImages(true);
            gif.frames = new int[count][];
            gif.durations = new int[count];
            int[] canvas = new int[gif.width * gif.height];
            for (int i = 0; i < count; i++) {
                BufferedImage part = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode place = child(meta, "ImageDescriptor");
                IIOMetadataNode control = child(meta, "GraphicControlExtension");
                IIOMetadataNode loops = child(child(meta, "ApplicationExtensions"), "ApplicationExtension");
                if (loops != null && "NETSCAPE".equals(loops.getAttribute("applicationID"))) {
                    byte[] data = (byte[]) loops.getUserObject();
                    gif.loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                }
                String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
                int delay = control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime"));
                gif.durations[i] = delay > 1 ? delay * 10 : 100;
                int[] before = "restoreToPrevious".equals(disposal) ? canvas.clone() : null;
                int left = Integer.parseInt(place.getAttribute("imageLeftPosition"));
                int top = Integer.parseInt(place.getAttribute("imageTopPosition"));
                int[] pixels = part.getRGB(0, 0, part.getWidth(), part.getHeight(), null, 0, part.getWidth());
                for (int y = 0; y < part.getHeight(); y++) {
                    for (int x = 0; x < part.getWidth(); x++) {
                        int argb = pixels[y * part.getWidth() + x];
                        if (argb >>> 24 != 0 && left + x < gif.width && top + y < gif.height) {
                            canvas[(top + y) * gif.width + left + x] = argb;
                        }
                    }
                }
                gif.frames[i] = canvas.clone();
                if ("restoreToBackgroundColor".equals(disposal)) {
                    for (int y = top; y < Math.min(top + part.getHeight(), gif.height); y++) {
                        for (int x = left; x < Math.min(left + part.getWidth(), gif.width); x++) {
                            canvas[y * gif.width + x] = 0;
                        }
                    }
                } else if (before != null) {
                    canvas = before;
                }
            }
            return gif;
        } finally {
            reader.dispose();
        }
    }

    private static IIOMetadataNode child(Node parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) return (IIOMetadataNode) n;
        }
        return null;
    }

    @Implementation
    protected static void free(long handle) {
        OPEN.remove(handle);
    }

    /** Renders the next frame; answers the time until the one after, or -1 when the loops are done. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = OPEN.get(handle);
        if (gif == null || gif.completed()) return -1;
        gif.index = (gif.index + 1) % gif.frames.length;
        draw(gif, bitmap);
        if (gif.index == gif.frames.length - 1 && ++gif.loop == gif.loopCount) return -1;
        gif.nextStart = System.currentTimeMillis() + gif.durations[gif.index];
        return gif.durations[gif.index];
    }

    /** Shows the frame that plays at position (ms into one loop); the rest of its time is kept for start. */
    @Implementation
    protected static void seekToTime(long handle, int position, Bitmap bitmap) {
        Gif gif = OPEN.get(handle);
        if (gif == null) return;
        int i = 0;
        for (int rest = position; ; i++) {
            if (i == gif.frames.length - 1 || rest < gif.durations[i]) {
                gif.remainder = Math.max(0, gif.durations[i] - rest);
                break;
            }
            rest -= gif.durations[i];
        }
        gif.index = i;
        draw(gif, bitmap);
    }

    private static void draw(Gif gif, Bitmap bitmap) {
        bitmap.setPixels(gif.frames[gif.index], 0, gif.width, 0, 0, gif.width, gif.height);
    }

    /** stop: keeps the time left of the frame shown. */
    @Implementation
    protected static void saveRemainder(long handle) {
        Gif gif = OPEN.get(handle);
        if (gif == null || gif.remainder != -1 || gif.frames.length == 1 || gif.completed()) return;
        gif.remainder = Math.max(0, gif.nextStart - System.currentTimeMillis());
    }

    /** start: answers the time left of the frame shown when it stopped (-1: render at once). */
    @Implementation
    protected static long restoreRemainder(long handle) {
        Gif gif = OPEN.get(handle);
        if (gif == null || gif.remainder == -1 || gif.frames.length == 1 || gif.completed()) return -1;
        long remainder = gif.remainder;
        gif.remainder = -1;
        gif.nextStart = System.currentTimeMillis() + remainder;
        return remainder;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return OPEN.containsKey(handle) ? OPEN.get(handle).width : 0;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return OPEN.containsKey(handle) ? OPEN.get(handle).height : 0;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return OPEN.containsKey(handle) ? OPEN.get(handle).frames.length : 0;
    }

    /** Opaque when no pixel of any frame lets through what lies beneath. */
    @Implementation
    protected static boolean isOpaque(long handle) {
        Gif gif = OPEN.get(handle);
        if (gif == null) return false;
        for (int[] frame : gif.frames) {
            for (int argb : frame) {
                if (argb >>> 24 != 0xff) return false;
            }
        }
        return true;
    }
}
