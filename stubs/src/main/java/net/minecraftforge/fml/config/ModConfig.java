// Stand-in for Forge (stubs/): not the real class.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

/** A registered config and its TOML file, <modid>-<type>.toml. */
public class ModConfig {
    public enum Type {
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private CommentedFileConfig file;
    private String onDisk;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Host side: reads the file in dir, written with the defaults and comments of the missing
     * values; false when it is unchanged since the last read or write.
     */
    public boolean load(Path dir) throws IOException {
        Path path = dir.resolve(getFileName());
        if (Files.exists(path) && Files.readString(path).equals(onDisk)) return false;
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        if (spec.setConfig(file)) save();
        onDisk = Files.readString(path);
        return true;
    }

    public void save() {
        file.save();
        try {
            onDisk = Files.readString(file.getNioPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
