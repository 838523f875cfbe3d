package app.fileloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

    // The file itself is the decoded result; it is only wrapped as a resource.
    @Override
    public Resource<File> decode(
            File model,
            int width,
            int height,
            Options options
    ) {
        return new FileResource(model);
    }

    /**
     * Accepts every File whatever the options, so this decoder takes any file model offered to it.
     */
    @Override
    public boolean handles(
            File model,
            Options options
    ) {
        return true;
    }
}
