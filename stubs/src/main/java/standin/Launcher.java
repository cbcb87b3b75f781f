// The stand-in host (stubs/): not Minecraft or Forge. It plays an integrated single-player game around
// the @Mod class named on its command line: java standin.Launcher <mod class> [permission level].
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Launcher {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer player = new ServerPlayer(this::receive);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus modBus = new EventBus();
    private final List<ModConfig> configs;
    private final Path configDir;
    private final int permissionLevel;
    private final PrintStream out;

    public Launcher(String modClass, int permissionLevel, Path world, PrintStream out) throws Exception {
        this.permissionLevel = permissionLevel;
        this.out = out;
        configDir = Files.createDirectories(world.resolve("serverconfig"));
        MinecraftForge.EVENT_BUS = new EventBus();
        Class<?> mod = Class.forName(modClass);
        ModLoadingContext context = new ModLoadingContext(mod.getAnnotation(Mod.class).value());
        mod.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        for (Class<?> nested : mod.getDeclaredClasses()) {
            Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            // Only classes nested in the mod class are found here, and their Dist and modid are
            // ignored; Forge registers @EventBusSubscriber classes from anywhere in the mod, and
            // only those for the running side.
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(nested);
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());

        player.moveTo(0, 64, 0);
        new Minecraft(new LocalPlayer(new ClientPacketListener(this::run)));
        configs = context.getConfigs();
        loadConfigs(ModConfigEvent.Loading::new);
        registerVanillaCommands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** A line that the player types: a command when it starts with /, else a system message from the server. */
    public void type(String line) {
        try {
            // Config files are reread before each typed line here; Forge instead watches them and
            // posts Reloading when one changes on disk.
            loadConfigs(ModConfigEvent.Reloading::new);
            if (line.startsWith("/")) run(line.substring(1));
            else player.sendSystemMessage(Component.literal(line));
        } catch (IOException | RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    /** Prints each entity left in the level and each objective's scores. */
    public void end() {
        for (Entity entity : level.getAllEntities()) {
            CompoundTag nbt = entity.saveWithoutId(new CompoundTag());
            String text = plain(nbt.getString("text"));
            nbt.remove("Pos");
            nbt.remove("Tags");
            nbt.remove("text");
            out.printf("%s %s at %s %s %s%n%s%n%s%n", entity.getType(), entity.getTags(), entity.getX(), entity.getY(), entity.getZ(), text, nbt);
        }
        Scoreboard scoreboard = server.getScoreboard();
        for (Objective objective : scoreboard.getObjectives()) {
            out.print("Objective " + objective.getName() + ":");
            scoreboard.getPlayerScores(objective).forEach(score -> out.print(" " + score.getOwner() + "=" + score.getScore()));
            out.println();
        }
    }

    private void loadConfigs(Function<ModConfig, ModConfigEvent> event) throws IOException {
        for (ModConfig config : configs) {
            if (config.load(configDir)) modBus.post(event.apply(config));
        }
    }

    private void run(String command) {
        CommandSourceStack source = new CommandSourceStack(player, level, server, permissionLevel);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    /** The client gets a system message: printed, with its click command, and posted to the mods. */
    private void receive(Component message) {
        ClickEvent click = message.getStyle().getClickEvent();
        // Printed before the event is posted, so no handler can hide or change the line; in Forge
        // the event comes first and may cancel or replace the message.
        out.println(message.getString() + (click == null ? "" : "  [click: " + click.getValue() + "]"));
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(message, true));
    }

    /** The plain text of a JSON text component. */
    public static String plain(String json) {
        return plain(JsonParser.parseString(json));
    }

    private static String plain(JsonElement json) {
        if (!json.isJsonObject()) return json.getAsString();
        JsonObject object = json.getAsJsonObject();
        StringBuilder text = new StringBuilder(object.get("text").getAsString());
        if (object.has("extra")) object.getAsJsonArray("extra").forEach(extra -> text.append(plain(extra)));
        return text.toString();
    }

    private static <T> ArgumentType<T> number(Function<String, T> parser) {
        return (input, cursor) -> {
            String word = StringArgumentType.word().parse(input, cursor);
            try {
                return parser.apply(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid number '" + word + "'");
            }
        };
    }

    private void registerVanillaCommands() {
        Scoreboard scoreboard = server.getScoreboard();
        dispatcher.register(Commands.literal("scoreboard").requires(source -> source.hasPermission(2))
                .then(Commands.literal("objectives").then(Commands.literal("add")
                        .then(Commands.argument("objective", StringArgumentType.word()).then(Commands.argument("criteria", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Any criteria word passes and there is no optional display
                                    // name; vanilla rejects unknown criteria.
                                    String name = StringArgumentType.getString(ctx, "objective");
                                    if (scoreboard.getObjective(name) != null) throw new CommandSyntaxException("An objective already exists by that name");
                                    scoreboard.addObjective(name);
                                    player.sendSystemMessage(Component.literal("Created new objective [" + name + "]"));
                                    return 1;
                                })))))
                .then(Commands.literal("players").then(Commands.literal("set")
                        .then(Commands.argument("target", StringArgumentType.word()).then(Commands.argument("objective", StringArgumentType.word())
                                .then(Commands.argument("score", number(Integer::valueOf)).executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "objective");
                                    Objective objective = scoreboard.getObjective(name);
                                    if (objective == null) throw new CommandSyntaxException("Unknown scoreboard objective '" + name + "'");
                                    // The target is a literal owner name; vanilla resolves
                                    // selectors such as @s.
                                    String target = StringArgumentType.getString(ctx, "target");
                                    int score = ctx.getArgument("score", Integer.class);
                                    scoreboard.getOrCreatePlayerScore(target, objective).setScore(score);
                                    player.sendSystemMessage(Component.literal("Set [" + name + "] for " + target + " to " + score));
                                    return 1;
                                })))))));
        dispatcher.register(Commands.literal("tp").requires(source -> source.hasPermission(2))
                .then(Commands.argument("x", number(Double::valueOf)).then(Commands.argument("y", number(Double::valueOf))
                        .then(Commands.argument("z", number(Double::valueOf)).executes(ctx -> {
                            // Only plain numbers are read, without the ~ and ^ forms that vanilla
                            // /tp accepts.
                            player.moveTo(ctx.getArgument("x", Double.class), ctx.getArgument("y", Double.class), ctx.getArgument("z", Double.class));
                            player.sendSystemMessage(Component.literal("Teleported to " + player.getX() + ", " + player.getY() + ", " + player.getZ()));
                            return 1;
                        })))));
    }

    public static void main(String[] args) throws Exception {
        Launcher game = new Launcher(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 4, Path.of("world"), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) game.type(line);
        game.end();
    }
}
