/*
 * Wires Glide so that an InputStream is decoded by PictureDecoder into g_2, which
 * PictureDrawableTranscoder then turns into a PictureDrawable.
 */
package reward.earn.talktime.sixer.Util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import helper.PictureDecoder;
import helper.PictureDrawableTranscoder;

import java.io.InputStream;

import q1.g_2;

/**
 * Registers decoding of pictures from streams and their transcoding to {@link PictureDrawable}.
 */
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(g_2.class, PictureDrawable.class, new PictureDrawableTranscoder())
                .append(InputStream.class, g_2.class, new PictureDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip scanning the manifest for declared modules, so this
        // class configures Glide without them.
        return false;
    }
}
