/*
 * Declares the mod's server config: a "leaderboard" section holding the leaderboard length and two
 * string lists, objective names and headers, which LbnonoCommand pairs by index. The static block
 * defines each value on the shared builder between push and pop, then builds SPEC, which NonoMod
 * registers.
 */
package net.ixvivel.nonomod;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class NonoModConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue NB_PLAYERS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> OBJECTIVENAMES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HEADERS;

    public static final ForgeConfigSpec SPEC;

    /**
     * Set by NonoMod's config events, so it is null until the config first loads; here it serves
     * to save the lists changed by the add subcommand.
     */
    public static ModConfig CONFIG_INSTANCE;

    static {
        BUILDER.push("leaderboard");

        // Defaults to 10, and the spec keeps the value within 1 to 20.
        NB_PLAYERS = BUILDER
                .comment("Nombre de joueurs affichés dans le classement")
                .defineInRange("maxLbPlayers", 10, 1, 20);

        // Both lists default to empty, so no boards exist until objectives are added; the
        // validator accepts only string elements.
        OBJECTIVENAMES = BUILDER
                .comment("Liste des objectifs affichés sur les scoreboards.")
                .defineList("objectiveNames", List.of(), obj -> obj instanceof String);
        HEADERS = BUILDER
                .comment("Liste des en-tête des leaderboards dans le même ordre que objectiveNames")
                .defineList("headers", List.of(), obj -> obj instanceof String);

        BUILDER.pop();
        SPEC = BUILDER.build();

    }
}
