/*
 * Registers the operator-only /lbnono command tree and builds floating text-display leaderboards
 * from the scoreboard objectives listed in the mod's server config. Objective names and headers
 * are read as parallel lists, so index i of one pairs with index i of the other. Each board is
 * found again through the entity tag "lbnono_" plus its objective name. create spawns one display
 * per objective at the player and update rewrites each display's text through
 * buildLeaderboardText, while move, rotate and reset act on displays already spawned. test and
 * test clean add and remove sample scores so the boards can be previewed.
 */
package net.ixvivel.nonomod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraft.world.scores.Scoreboard;

public class LbnonoCommand {

    /**
     * Read from the config on every call, so a changed limit applies at the next create or update
     * without a restart.
     */
    public static int getMaxLbPlayers() {
        return NonoModConfig.NB_PLAYERS.get();
    }

    /**
     * Returns a new ArrayList each time, so callers can change it without touching the config; the
     * loops below call it again on every iteration instead of keeping one copy.
     */
    public static List<String> getObjectiveNames() {
        return new ArrayList<>(NonoModConfig.OBJECTIVENAMES.get());
    }

    /**
     * Index i must stay paired with index i of getObjectiveNames(); buildLeaderboardText looks a
     * header up by that index.
     */
    public static List<String> getHeaders() {
        return new ArrayList<>(NonoModConfig.HEADERS.get());
    }

    /**
     * Permission level 2 is checked on the executing nodes. For move, rotate and add it sits on
     * the argument or direction node rather than on the first literal.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("lbnono")
                .then(
                        Commands.m_82127_("create")
                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().m_81372_();

                                    // Only the first configured objective's tag is checked, and
                                    // only inside a fixed box (x and z from -300 to 300, y from 0
                                    // to 200). Boards outside that box are not seen, and an empty
                                    // objective list makes get(0) throw.
                                    boolean exists = !level.m_6443_(
                                            Display.TextDisplay.class,
                                            new AABB(-300, 0, -300, 300, 200, 300), // Fixed area around the world origin
                                            entity -> entity.m_19880_().contains("lbnono_" + getObjectiveNames().get(0)) // Check for the entity tag
                                    ).isEmpty();

                                    if (!exists) {
                                        createAllDisplays(ctx);
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_("Leaderboards already spawned in this world."));
                                    }

                                    // Returns 1 whether the boards were spawned or the "already
                                    // spawned" message was sent.
                                    return 1;
                                })
                )
                .then(
                        Commands.m_82127_("update")
                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                .executes(ctx -> {

                                    ServerLevel level = ctx.getSource().m_81372_();
                                    // The player is needed because the search box below is built
                                    // around their bounding box, so the command must be run by a
                                    // player.
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    ServerScoreboard scoreboard = ctx.getSource().m_81377_().m_129896_();

                                    // i selects both the objective name and, inside
                                    // buildLeaderboardText, its header.
                                    for (int i = 0; i < getObjectiveNames().size(); i++) {

                                        String objName = getObjectiveNames().get(i);

                                        // Find the first TextDisplay entity with the specific tag
                                        Display.TextDisplay display = level.m_6443_(
                                                Display.TextDisplay.class,
                                                player.m_20191_().m_82400_(200), // Bounding box around the player (adjust range as needed)
                                                entity -> entity.m_19880_().contains("lbnono_" + objName) // Check for the entity tag
                                        ).stream().findFirst().orElse(null);
                                        // A missing board is reported and skipped, so the other
                                        // boards in the loop are still updated.
                                        if (display == null) {
                                            ctx.getSource().m_81352_(Component.m_237113_("No leaderboard " + objName + " within 200 blocks."));
                                            continue;
                                        }

                                        Component text = buildLeaderboardText(scoreboard, scoreboard.m_83477_(objName), i);

                                        // Copies the display's data into a tag, replaces only the
                                        // "text" entry with the component serialized to a string,
                                        // and loads the tag back so the other display settings are
                                        // kept.
                                        CompoundTag tag = display.m_20240_(new CompoundTag());
                                        tag.m_128359_("text", Component.Serializer.m_130703_(text));
                                        display.m_20258_(tag);
                                    }

                                    return 1;
                                })
                )
                .then(
                        Commands.m_82127_("reset")
                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().m_81372_();

                                    // Unlike create's check, this matches any tag starting with
                                    // "lbnono_". It therefore also catches boards whose objective
                                    // was later dropped from the config, but still only inside the
                                    // fixed box around the origin.
                                    level.m_6443_(
                                            Display.TextDisplay.class,
                                            new AABB(-300, 0, -300, 300, 200, 300), // Fixed area around the world origin
                                            entity -> entity.m_19880_().stream().anyMatch(tag -> tag.startsWith("lbnono_"))) // Leaderboards only
                                    .forEach(entity -> entity.m_146870_());

                                    return 1;
                                })
                )
                .then(
                        Commands.m_82127_("move")
                                .then(
                                        Commands.m_82129_("objectif", StringArgumentType.word())
                                        .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                        .executes(ctx -> {

                                            ServerLevel level = ctx.getSource().m_81372_();
                                            ServerPlayer player = ctx.getSource().m_230896_();

                                            // The name comes straight from the argument and does
                                            // not have to be one of the configured objectives.
                                            String objName = StringArgumentType.getString(ctx, "objectif");

                                            // Find the first TextDisplay entity with the specific tag
                                            Display.TextDisplay display = level.m_6443_(
                                                    Display.TextDisplay.class,
                                                    player.m_20191_().m_82400_(200), // Bounding box around the player (adjust range as needed)
                                                    entity -> entity.m_19880_().contains("lbnono_" + objName) // Check for the entity tag
                                            ).get(0);

                                            display.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());

                                            return 1;
                                        })
                                )
                )
                .then(
                        Commands.m_82127_("rotate")
                                .then(
                                        Commands.m_82129_("objectif", StringArgumentType.word())
                                                .then(
                                                        Commands.m_82127_("right")
                                                        .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                                        .executes(ctx -> {
                                                            // right and left pass the same value with opposite
                                                            // signs, and front passes 0, into the second slot of
                                                            // the rotation that rotateDisplay writes.
                                                            rotateDisplay(ctx, 0.7071F);
                                                            return 1;
                                                        })
                                                )
                                                .then(
                                                        Commands.m_82127_("left")
                                                        .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                                        .executes(ctx -> {
                                                            rotateDisplay(ctx, -0.7071F);
                                                            return 1;
                                                        })
                                                )
                                                .then(
                                                        Commands.m_82127_("front")
                                                        .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                                        .executes(ctx -> {
                                                            rotateDisplay(ctx, 0.0f);
                                                            return 1;
                                                        })
                                                )
                                )
                )
                .then(
                        Commands.m_82127_("test")
                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                .executes(ctx -> {
                                    TestFillLeaderboards(ctx);
                                    return 1;
                                })
                                .then(
                                        Commands.m_82127_("clean")
                                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                                .executes(ctx -> {
                                                    CleanLeaderboards(ctx);
                                                    return 1;
                                                })
                                )
                )
                .then(
                        Commands.m_82127_("add")
                                .then(
                                        Commands.m_82129_("objectif", StringArgumentType.word())
                                                .then(
                                                        Commands.m_82129_("header", StringArgumentType.string())
                                                                .requires(source -> source.m_6761_(2)) // Permission level 2 (operators)
                                                                .executes(ctx -> {
                                                                    // Appends to both lists in the same step so their
                                                                    // indices stay paired. Nothing checks for
                                                                    // duplicates, so adding an existing name gives a
                                                                    // second entry, and create would then spawn two
                                                                    // displays with the same tag.
                                                                    List<String> objectives = new ArrayList<>(NonoModConfig.OBJECTIVENAMES.get());
                                                                    objectives.add(StringArgumentType.getString(ctx, "objectif"));
                                                                    NonoModConfig.OBJECTIVENAMES.set(objectives);
                                                                    List<String> headers = new ArrayList<>(NonoModConfig.HEADERS.get());
                                                                    headers.add(StringArgumentType.getString(ctx, "header"));
                                                                    NonoModConfig.HEADERS.set(headers);
                                                                    // CONFIG_INSTANCE is assigned by the config Loading
                                                                    // and Reloading listeners in NonoMod, so saving
                                                                    // depends on the server config having loaded.
                                                                    NonoModConfig.CONFIG_INSTANCE.save();
                                                                    return 1;
                                                                })
                                                )
                                )
                )

        );
    }

    /**
     * Spawns one display per configured objective, each filled with its ranked text, and sends the
     * player a clickable teleport line for each board.
     */
    public static void createAllDisplays(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        ServerPlayer player = ctx.getSource().m_230896_();
        ServerScoreboard scoreboard = ctx.getSource().m_81377_().m_129896_();

        for (int i = 0; i < getObjectiveNames().size(); i++) {

            Objective objective = scoreboard.m_83477_(getObjectiveNames().get(i));
            Component line = buildLeaderboardText(scoreboard, objective, i);

            Display.TextDisplay display = new Display.TextDisplay(EntityType.f_268607_, level);
            // Every board spawns at the same spot, one on top of another; the clickable messages
            // sent below let an operator pull each one to a new place.
            display.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());

            // The settings are written into the display's own data tag and loaded back before the
            // entity is added, so it appears already styled.
            CompoundTag tag = display.m_20240_(new CompoundTag());
            tag.m_128359_("text", Component.Serializer.m_130703_(line));
            // ARGB value: alpha 0x55 is 85 of 255, about one third opaque, over black.
            tag.m_128405_("background", 0x55000000); // semi-transparent black
            tag.m_128379_("shadow", false);
            tag.m_128379_("see_through", false);
            tag.m_128405_("line_width", 300); // optional: max width before wrapping
            tag.m_128359_("alignment", "center"); // optional: text alignment
            tag.m_128405_("view_range", 4); // optional: view range in blocks
            tag.m_128359_("billboard", "fixed"); // fixed billboard mode

            display.m_20258_(tag);
            // This is the tag that create, update, move, rotate and reset all search for.
            display.m_20049_("lbnono_" + getObjectiveNames().get(i));
            level.m_7967_(display);

            // Clicking runs /teleport on the entity with that tag to ~ ~ ~, which is the position
            // of whoever clicks.
            Component message = Component
                    .m_237113_("TP " + getObjectiveNames().get(i))
                    .m_6270_(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, String.format("/teleport @e[tag=lbnono_%s] ~ ~ ~", getObjectiveNames().get(i)))));

            player.m_213846_(message);

        }
    }

    /**
     * Sorts the objective's scores from highest to lowest, keeps the top rows, and stacks them
     * under a bold dark-aqua header. Each row shows its rank, the score holder's name in a rank
     * colour, and the value. For example, with a limit of 10 and 3 scores, the board has the
     * header plus 3 rows.
     */
    public static final Component buildLeaderboardText(Scoreboard scoreboard, Objective objective, int index) {
        List<Score> scores = scoreboard.m_83498_(objective)
                .stream()
                .sorted(Comparator.comparingInt(Score::m_83400_).reversed())
                .toList();
        // With no scores, max is 0 and only the header is returned.
        int max = Math.min(getMaxLbPlayers(), scores.size());

        // Mutable text component for styling
        var line = Component.m_237113_(getHeaders().get(index) + "\n")
                .m_130938_(style -> style.m_131140_(ChatFormatting.DARK_AQUA).m_131136_(true));

        for (int i = 0; i < max; i++) {
            Score score = scores.get(i);
            // Ranks 1 to 3 get their own colours; every lower rank is white.
            int color = switch (i) {
                case 0 -> 0xFFD700; // gold
                case 1 -> 0xC0C0C0; // silver
                case 2 -> 0xCD7F32; // bronze
                default -> 0xFFFFFF; // white
            };
            String prefix = "";
            // Only the first-ranked name gets this prefix.
            if (i ==0) {prefix = "\uD83C\uDFC6 ";}

            // Add entry with fancy style
            line.m_130946_("\n");
            // The rank shown is i + 1, so the top row reads "1. ".
            line.m_7220_(Component.m_237113_((i + 1) + ". ")
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .m_7220_(Component.m_237113_(prefix + score.m_83405_())
                            .m_130938_(style -> style.m_178520_(color).m_131136_(false)))
                    .m_7220_(Component.m_237113_(" - " + score.m_83400_())
                            .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW).m_131136_(false)))
            );

        }

        return line;
    }

    /**
     * Sets the first display tagged for the named objective to face the direction given by rota.
     */
    public static void rotateDisplay(CommandContext<CommandSourceStack> ctx, float rota) {

        ServerLevel level = ctx.getSource().m_81372_();
        ServerPlayer player = ctx.getSource().m_230896_();


        String objName = StringArgumentType.getString(ctx, "objectif");

        // Find the first TextDisplay entity with the specific tag
        Display.TextDisplay display = level.m_6443_(
                Display.TextDisplay.class,
                player.m_20191_().m_82400_(200), // Bounding box around the player (adjust range as needed)
                entity -> entity.m_19880_().contains("lbnono_" + objName) // Check for the entity tag
        ).get(0);

        CompoundTag tag = display.m_20240_(new CompoundTag());
        // Four floats in this order: 0, rota, 0, 0.7071. Only the second one changes between
        // right, left and front.
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(0.0f));
        rotation.add(FloatTag.m_128566_(rota));
        rotation.add(FloatTag.m_128566_(0.0f));
        rotation.add(FloatTag.m_128566_(0.7071F));
        // The existing "transformation" compound is fetched and edited so that its other keys are
        // kept and only left_rotation is replaced.
        CompoundTag transform = tag.m_128469_("transformation");
        transform.m_128365_("left_rotation", rotation);
        tag.m_128365_("transformation", transform);
        display.m_20258_(tag);
    }

    public static void TestFillLeaderboards(CommandContext<CommandSourceStack> ctx) {
        // Uses the level's scoreboard, while create and update read the server's scoreboard
        // through m_129896_.
        ServerScoreboard scoreboard = ctx.getSource().m_81372_().m_6188_();

        // Example player names
        List<String> playerNames = List.of(
                "JonSnow", "AryaStark", "TyrionLannister", "DaenerysTargaryen",
                "JaimeLannister", "SansaStark", "BranStark", "JorahMormont",
                "SandorClegane", "TheonGreyjoy", "SamwellTarly", "CerseiLannister"
        );

        // Populate scores for each configured objective
        List<String> objNames = getObjectiveNames();
        for (String objName : objNames) {
            Objective objective = scoreboard.m_83477_(objName);
            // The name at index i gets score i. After an update, TheonGreyjoy (index 9) is first
            // with 9 and JonSnow is last with 0.
            for (int i = 0; i < 10; i++) {
                String playerName = playerNames.get(i);
                Score score = scoreboard.m_83471_(playerName, objective);
                score.m_83402_(i);
            }
        }
    }

    public static void CleanLeaderboards(CommandContext<CommandSourceStack> ctx) {
        ServerScoreboard scoreboard = ctx.getSource().m_81372_().m_6188_();

        // Example player names
        List<String> playerNames = List.of(
                "JonSnow", "AryaStark", "TyrionLannister", "DaenerysTargaryen",
                "JaimeLannister", "SansaStark", "BranStark", "JorahMormont",
                "SandorClegane", "TheonGreyjoy", "SamwellTarly", "CerseiLannister"
        );

        // Remove the example scores from each configured objective
        List<String> objNames = getObjectiveNames();
        for (String objName : objNames) {
            Objective objective = scoreboard.m_83477_(objName);
            // Removes exactly the ten names that test filled, leaving every other score holder in
            // place.
            for (int i = 0; i < 10; i++) {
                String playerName = playerNames.get(i);
                scoreboard.m_83479_(playerName, objective);
            }
        }
    }

}
