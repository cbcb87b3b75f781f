/*
 * Provides the /lbnono command tree, which builds and maintains leaderboards shown as floating
 * text display entities, one per scoreboard objective listed in the mod config. The config keeps
 * objective names and headers as two parallel lists paired by index. Each display is linked to its
 * objective by an entity tag "lbnono_" plus the objective name, and further tags such as "money"
 * choose how scores are formatted. create and add spawn missing displays, update rewrites the text
 * of existing ones through buildLeaderboardText, and move, rotate and type find a display near the
 * player before changing it.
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
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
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
     * Reads the configured leaderboard length on each call, so a config reload takes effect at the
     * next create or update; the spec keeps the value between 1 and 20.
     */
    public static int getMaxLbPlayers(){return NonoModConfig.NB_PLAYERS.get();}
    /**
     * Returns a fresh copy of the configured list on every call; the loops below call it once per
     * iteration, so each call reads the config again rather than sharing one list.
     */
    public static List<String> getObjectiveNames(){
        return new ArrayList<>(NonoModConfig.OBJECTIVENAMES.get());
    }
    /**
     * Headers are matched to objectives by position: the header at index i titles the board for
     * the objective at index i, so this list needs at least as many entries as the objective list.
     */
    public static List<String> getHeaders(){
        return new ArrayList<>(NonoModConfig.HEADERS.get());
    }

    /**
     * Each branch puts hasPermission(2) on the node that executes, so every subcommand needs
     * permission level 2.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("lbnono")
                        .then(Commands.literal("create")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx ->{
                                    // Spawns displays only for objectives that have none yet in
                                    // the fixed area, so running create again adds nothing for
                                    // boards that already exist.
                                    createAllDisplays(ctx);
                                    return 1;
                                }))
                        .then(Commands.literal("update")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().getLevel();
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    Scoreboard scoreboard = ctx.getSource().getServer().getScoreboard();

                                    // The index i is passed on so that buildLeaderboardText picks
                                    // the header at the same position as this objective.
                                    for (int i = 0; i < getObjectiveNames().size(); i++) {
                                        String objName = getObjectiveNames().get(i);
                                        // Only displays within 200 blocks of the player are
                                        // searched. If none carries the tag, that board is
                                        // reported and the others are still updated.
                                        Display.TextDisplay display = level.getEntitiesOfClass(
                                                Display.TextDisplay.class,
                                                player.getBoundingBox().inflate(200),
                                                e -> e.getTags().contains("lbnono_" + objName)
                                        ).stream().findFirst().orElse(null);
                                        if (display == null) {
                                            ctx.getSource().sendFailure(Component.literal("No leaderboard " + objName + " within 200 blocks."));
                                            continue;
                                        }
                                        Component text = buildLeaderboardText(ctx, scoreboard.getObjective(objName), i);
                                        // The text is replaced by saving the entity to NBT,
                                        // overwriting only the "text" key and loading it back, so
                                        // background, transformation, position and tags stay as
                                        // they were.
                                        CompoundTag tag = display.saveWithoutId(new CompoundTag());
                                        // The component is stored in its JSON form, which is the
                                        // form the display reads from the "text" key when loaded.
                                        tag.putString("text", Component.Serializer.toJson(text));
                                        display.load(tag);
                                    }
                                    return 1;
                                })
                        )
                        .then(Commands.literal("reset")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    ServerLevel level = ctx.getSource().getLevel();
                                    // Discards every leaderboard (a text display with an
                                    // "lbnono_" tag) in this fixed box. Other displays, and
                                    // those outside x/z ±300 or y 0..200, survive.
                                    List<Display.TextDisplay> displays = level.getEntitiesOfClass(Display.TextDisplay.class, new AABB(-300, 0, -300, 300, 200, 300),
                                            e -> e.getTags().stream().anyMatch(tag -> tag.startsWith("lbnono_")));
                                    displays.forEach(entity -> entity.discard());
                                    return 1;
                                })
                        )
                        .then(Commands.literal("move")
                                .then(Commands.argument("objective", StringArgumentType.word()
                                        ).requires(source -> source.hasPermission(2))
                                        .executes(ctx -> {
                                            ServerLevel level = ctx.getSource().getLevel();
                                            ServerPlayer player = ctx.getSource().getPlayer();
                                            String objName = StringArgumentType.getString(ctx, "objective");
                                            // Picks the first display within 200 blocks that is
                                            // tagged for the objective and places it at the
                                            // player's exact coordinates; its rotation is left as
                                            // it was.
                                            Display.TextDisplay display = level.getEntitiesOfClass(
                                                    Display.TextDisplay.class,
                                                    player.getBoundingBox().inflate(200),
                                                    e -> e.getTags().contains("lbnono_" + objName)
                                            ).get(0);
                                            display.moveTo(player.getX(), player.getY(), player.getZ());
                                            return 1;
                                        })
                        )
                        )
                        .then(Commands.literal("rotate")
                                .then(Commands.argument("objective", StringArgumentType.word()
                                        )
                                        .then(Commands.literal("right").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    // 0.7071 is the sine and cosine of 45°, so with the
                                                    // w component fixed at 0.7071 in rotateDisplay this
                                                    // gives a quarter turn about the vertical axis; left
                                                    // passes the negative value for the opposite turn.
                                                    rotateDisplay(ctx,0.7071F);
                                                    return 1;
                                                }))
                                        .then(Commands.literal("left").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    rotateDisplay(ctx,-0.7071F);
                                                    return 1;
                                                }))
                                        .then(Commands.literal("front").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    // front sets the y component to 0, so no component
                                                    // turns the display about the vertical axis.
                                                    rotateDisplay(ctx,0.0f);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                                .then(Commands.literal("test")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    // test writes sample scores into every configured objective;
                                    // clean removes the same entries again.
                                    TestFillLeaderboards(ctx);
                                    return 1;
                                })
                                .then(Commands.literal("clean")
                                        .requires(source -> source.hasPermission(2))
                                        .executes(ctx -> {
                                            CleanLeaderboards(ctx);
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.literal("add")
                                .then(Commands.argument("objective", StringArgumentType.word())
                                        .then(Commands.argument("header", StringArgumentType.string()
                                                ).requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    // The objective and the header are appended to the
                                                    // ends of their lists in the same call, which keeps
                                                    // the two lists aligned by index. The pair is then
                                                    // saved to the config file, and createAllDisplays
                                                    // spawns the new board at the player.
                                                    List<String> objectives = new ArrayList<>(NonoModConfig.OBJECTIVENAMES.get());
                                                    objectives.add(StringArgumentType.getString(ctx, "objective"));
                                                    NonoModConfig.OBJECTIVENAMES.set(objectives);

                                                    List<String> headers = new ArrayList<>(NonoModConfig.HEADERS.get());
                                                    headers.add(StringArgumentType.getString(ctx, "header"));
                                                    NonoModConfig.HEADERS.set(headers);

                                                    // CONFIG_INSTANCE is set by the config loading
                                                    // events in NonoMod; save writes the updated lists
                                                    // to disk.
                                                    NonoModConfig.CONFIG_INSTANCE.save();
                                                    createAllDisplays(ctx);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(Commands.literal("type")
                                .then(Commands.argument("objective", StringArgumentType.word()
                                                )
                                        .then(Commands.literal("money").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    // Adds a formatting tag to the board's display. It
                                                    // shows at the next update, because
                                                    // buildLeaderboardText reads these tags when it
                                                    // builds the text.
                                                    addTagToDisplay(ctx,StringArgumentType.getString(ctx, "objective"),"money");
                                                    return 1;
                                                }))
                                        .then(Commands.literal("date").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    addTagToDisplay(ctx,StringArgumentType.getString(ctx, "objective"),"date");
                                                    return 1;
                                                })
                                        )
                                        .then(Commands.literal("distance").requires(source -> source.hasPermission(2))
                                                .executes(ctx -> {
                                                    addTagToDisplay(ctx,StringArgumentType.getString(ctx, "objective"),"distance");
                                                    return 1;
                                                })
                                        )
                                )
                        )
        );
    }
    /**
     * For each configured objective with no tagged display inside x/z ±300 and y 0..200, spawns a
     * text display at the player's position, fills it with the current leaderboard and sends the
     * player a clickable message. The existence check uses the same fixed box as reset, not the
     * 200-block radius around the player that update, move and rotate use.
     */
    public static void createAllDisplays(CommandContext<CommandSourceStack> ctx){
        ServerLevel level = ctx.getSource().getLevel();
        ServerPlayer player = ctx.getSource().getPlayer();
        Scoreboard scoreboard = ctx.getSource().getServer().getScoreboard();

        for (int i = 0; i<getObjectiveNames().size(); i++){
            // finalI copies the loop index because the lambda below can capture only an
            // effectively final variable.
            int finalI = i;
            boolean exists = !level.getEntitiesOfClass(Display.TextDisplay.class,new AABB(-300, 0, -300, 300, 200, 300), e -> e.getTags().contains("lbnono_" + getObjectiveNames().get(finalI))).isEmpty();
            if (!exists) {
                Objective objective = scoreboard.getObjective(getObjectiveNames().get(i));
                Component line = LbnonoCommand.buildLeaderboardText(ctx, objective, i);

                // The new entity is set up by writing display keys into its saved NBT and loading
                // that back, then it is tagged and added to the level. The tag is what update,
                // move, rotate, type and reset search for.
                Display.TextDisplay display = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
                display.moveTo(player.getX(), player.getY(), player.getZ());
                CompoundTag tag = display.saveWithoutId(new CompoundTag());
                tag.putString("text", Component.Serializer.toJson(line));
                // The background is an ARGB int. A "fixed" billboard keeps the board facing the
                // direction set by its transformation instead of turning toward the viewer.
                tag.putInt("background", 0x55000000);
                tag.putBoolean("shadow", false);
                tag.putBoolean("see_through", false);
                tag.putInt("line_width", 300);
                tag.putString("alignment", "center");
                tag.putInt("view_range", 4);
                tag.putString("billboard", "fixed");
                display.load(tag);
                display.addTag("lbnono_" + getObjectiveNames().get(i));
                level.addFreshEntity(display);
                // Clicking the message runs a teleport that moves the tagged display to where the
                // clicking player stands, which is how a freshly spawned board is put in place.
                Component message = Component.literal("TP "+getObjectiveNames().get(i)).withStyle(Style.EMPTY.withClickEvent(
                        new ClickEvent(ClickEvent.Action.RUN_COMMAND, String.format("/teleport @e[tag=lbnono_%s] ~ ~ ~", getObjectiveNames().get(i)))
                ));
                player.sendSystemMessage(message);

            }
        }
    }

    /**
     * Returns the header in bold dark aqua, followed by one line per player ranked by descending
     * score and cut to the configured length; index selects the header. The score format comes
     * from the tags of the first display within 200 blocks that carries this objective's tag, so
     * with no such display nearby the plain number format is used.
     */
    public static final Component buildLeaderboardText(CommandContext<CommandSourceStack> ctx, Objective objective ,int index){
        ServerLevel level = ctx.getSource().getLevel();
        ServerPlayer player = ctx.getSource().getPlayer();
        Scoreboard scoreboard = ctx.getSource().getServer().getScoreboard();

        // Sorting by score in reverse puts the highest first, so scores 5, 12 and 8 are listed as
        // 12, 8, 5.
        List<Score> scores = scoreboard.getPlayerScores(objective).stream().sorted(Comparator.comparingInt(Score::getScore).reversed()).toList();
        // max bounds the loop below: with maxLbPlayers at 10 and only 3 scores, 3 lines are shown,
        // and with no scores only the header remains.
        int max = Math.min(getMaxLbPlayers(), scores.size());

        MutableComponent line = Component.literal(getHeaders().get(index)+"\n")
                .withStyle(
                        style -> style.withColor(ChatFormatting.DARK_AQUA).withBold(true)
                );

        List<Display.TextDisplay> displays = level.getEntitiesOfClass(
                Display.TextDisplay.class,
                player.getBoundingBox().inflate(200),
                e -> e.getTags().contains("lbnono_"+objective.getName())
                );// Stockage des tags dans le display


        boolean hasMoneyTag = false;
        boolean hasDateTag = false;
        boolean hasDistanceTag = false;
        // Only the first matching display is checked, and its tags are tested in the order money,
        // date, distance, so a display carrying several of them uses only the first one found.
        if (!displays.isEmpty()) {
            if (displays.get(0).getTags().contains("money")) hasMoneyTag = true;
            else if (displays.get(0).getTags().contains("date")) hasDateTag = true;
            else if (displays.get(0).getTags().contains("distance")) hasDistanceTag = true;
        }


        for (int j = 0; j < max; j++) {
            Score score = scores.get(j);

            // The default format groups digits and turns grouping commas into spaces; where the
            // default locale groups with commas, 1234567 becomes "1 234 567".
            String scoretoDisplay = String.format("%,d",score.getScore()).replace(',', ' ');
            if (hasMoneyTag) {
                scoretoDisplay += " €";
            }else if (hasDateTag) {
                // date treats the score as ticks at 20 per second: 90000 gives 90000/72000 = 1
                // hour, then the remainder 18000/1200 = 15 min and 0 s, shown as "1 hours 15 min
                // 0s".
                scoretoDisplay = (score.getScore() / (20 * 3600)) +" hours "+
                        (score.getScore() % (20 * 3600) / (20 * 60)) +" min "+
                        (score.getScore() % (20 * 3600) % (20 * 60) / (20)) +"s";

            } else if (hasDistanceTag) {
                // distance divides by 100000 for the km part and shows the remainder divided by
                // 100 after it: 1234567 gives 12 km and 34567/100 = 345, shown as "12km 345".
                scoretoDisplay = String.format("%,d",score.getScore() / (100 * 1000)).replace(',', ' ') + "km "+ score.getScore() % (100 * 1000) / (100);
            }


            // j is zero-based, so cases 0 to 2 colour the names of ranks 1 to 3 gold, silver and
            // bronze, and every later rank is white.
            int color = switch (j) {
                case 0 -> 0xFFD700; // or
                case 1 -> 0xC0C0C0; // argent
                case 2 -> 0xcd7f32; // bronze
                default -> 0xFFFFFF;
            };
            String prefix = "";
            if (j == 0) {
                prefix = "🏆 ";
            }
            // The header already ends in a line break and each entry adds another before itself,
            // so a blank line separates the header from the first entry.
            line.append("\n")
                    .append(Component.literal((j + 1) + ". ").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                            .append(Component.literal(prefix + score.getOwner()).withStyle(style -> style.withColor(color).withBold(false)))
                            .append(Component.literal(" - " + scoretoDisplay).withStyle(style -> style.withColor(ChatFormatting.YELLOW).withBold(false))));
        }
        return line;
    }

    /**
     * Sets left_rotation of the first matching display within 200 blocks to the quaternion (0,
     * rota, 0, 0.7071), in x, y, z, w order. It goes through NBT the same way update does, so the
     * rest of the display's data is kept.
     */
    public static void rotateDisplay(CommandContext<CommandSourceStack> ctx, float rota) {
        ServerLevel level = ctx.getSource().getLevel();
        ServerPlayer player = ctx.getSource().getPlayer();
        String objName = StringArgumentType.getString(ctx, "objective");
        Display.TextDisplay display = level.getEntitiesOfClass(
                Display.TextDisplay.class,
                player.getBoundingBox().inflate(200),
                e -> e.getTags().contains("lbnono_" + objName)
        ).get(0);

        CompoundTag tag = display.saveWithoutId(new CompoundTag());
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(0.0f));
        rotation.add(FloatTag.valueOf(rota));
        rotation.add(FloatTag.valueOf(0.0F));
        rotation.add(FloatTag.valueOf(0.7071F));
        // getCompound yields a new empty compound when the key is missing; putting it back below
        // makes sure the edited transformation is stored in that case too.
        CompoundTag transform = tag.getCompound("transformation");
        transform.put("left_rotation", rotation);
        tag.put("transformation", transform);
        display.load(tag);
    }

    /**
     * Gives the first ten sample names scores 0 to 9 on every configured objective, creating the
     * entries as needed, so after an update the tenth name leads with 9. The last two names in the
     * list are not used.
     */
    public static void TestFillLeaderboards(CommandContext<CommandSourceStack> ctx){
        Scoreboard scoreboard = ctx.getSource().getLevel().getScoreboard();

        List<String> names = List.of("JonSnow", "AryaStark", "TyrionLannister", "DaenerysTargaryen",
                "JaimeLannister","SansaStark","BranStark","JorahMormont",
                "SandorClegane","TheonGreyjoy","SamwellTarly","CerseiLannister"
                );
        List<String> objectives = getObjectiveNames();


        for ( String objName : objectives) {
            Objective objective = scoreboard.getObjective(objName);
            // The bound of 10 is fixed and does not depend on maxLbPlayers, so with a length of 5
            // only the top five samples are shown.
            for (int i = 0; i<10; i++){
                String playerName = names.get(i);
                Score score = scoreboard.getOrCreatePlayerScore(playerName,objective);
                score.setScore(i);
            }
        }
    }

    /**
     * Resets exactly the ten entries that TestFillLeaderboards writes, leaving other score holders
     * on those objectives as they are.
     */
    public static void CleanLeaderboards(CommandContext<CommandSourceStack> ctx){
        Scoreboard scoreboard = ctx.getSource().getLevel().getScoreboard();

        List<String> names = List.of("JonSnow", "AryaStark", "TyrionLannister", "DaenerysTargaryen",
                "JaimeLannister","SansaStark","BranStark","JorahMormont",
                "SandorClegane","TheonGreyjoy","SamwellTarly","CerseiLannister"
        );
        List<String> objectives = getObjectiveNames();


        for ( String objName : objectives) {
            Objective objective = scoreboard.getObjective(objName);
            for (int i = 0; i<10; i++){
                String playerName = names.get(i);
                scoreboard.resetPlayerScore(playerName,objective);
            }
        }
    }
    /**
     * Adds the tag to the first display near the player that is linked to objName. Entity tags
     * form a set, so repeating a tag changes nothing. An earlier format tag stays on the display
     * and still wins if it comes earlier in the money, date, distance order.
     */
    public static void addTagToDisplay(CommandContext<CommandSourceStack> ctx,String objName,String tag){
        ServerLevel level = ctx.getSource().getLevel();
        ServerPlayer player = ctx.getSource().getPlayer();
        Display.TextDisplay display = level.getEntitiesOfClass(
                Display.TextDisplay.class,
                player.getBoundingBox().inflate(200),
                e -> e.getTags().contains("lbnono_" + objName)
        ).get(0);
        display.addTag(tag);
    }
}
