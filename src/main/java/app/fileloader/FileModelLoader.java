package app.fileloader;

import engine.DecodedResource;
import load.DecodeOptions;
import load.Decoder;

import java.io.File;

public class FileModelLoader implements Decoder<File, File> {

    // The file itself is the decoded result; it is only wrapped as a resource.
    @Override
    public DecodedResource<File> buildLoadData(
            File model,
            int width,
            int height,
            DecodeOptions options
    ) {
        return new FileResource(model);
    }

    /**
     * Accepts every File whatever the options, so this decoder takes any file model offered to it.
     */
    @Override
    public boolean handles(
            File model,
            DecodeOptions options
    ) {
        return true;
    }
}
