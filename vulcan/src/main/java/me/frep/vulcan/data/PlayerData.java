/*
 * Holds the mutable per-player state that checks read and write, one instance per Player passed to
 * the constructor. Data sits partly in inner holder objects for state flags, verbose counters,
 * location, click timing, lists, velocity and cinematic samples, and partly in many top-level
 * counters and timestamps, all public with no accessors or locking. Every holder is a non-static
 * inner class, so each is bound to the PlayerData that created it. Only two methods derive values:
 * getCPS from the click map and isCinematic from a tick count and a timestamp.
 */
package me.frep.vulcan.data;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.frep.vulcan.utilities.UtilTime;
import me.frep.vulcan.utilities.type.EvictingList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerData {

    /**
     * Only the player is assigned here. Field initialisers run before this body, so every holder
     * object and collection already exists when the constructor returns.
     */
    public PlayerData(Player player) {
        this.player                     = player;
    }

    // initialise
    public Player player;

    // classes
    public EntityTracker entityTracker  = new EntityTracker();
    /**
     * Each holder is created eagerly for every PlayerData, so callers can write through paths such
     * as state or loc without a null check.
     */
    public State state                  = new State();
    public Verbose verbose              = new Verbose();
    public Loc loc                      = new Loc();
    public Lists lists                  = new Lists();
    public AutoClicker autoclicker      = new AutoClicker();
    public Vel vel                      = new Vel();
    public Cinematic cinematic          = new Cinematic();

    // primitive
    public double killAuraRLastPitchDiff;
    public double lastY, lastYY, deltaY;
    /**
     * Counters start at 0 by Java default and nothing in this class changes them, so callers own
     * both incrementing and clearing them.
     */
    public int airTicks, groundTicks, lastAirTicks, sprintTicks, lastPunchLevel, lastKnockbackLevel,
               flyingTicks, killAuraOHitTicks, positivePitchTicks, negativePitchTicks, lastPositivePitchTicks,
               lastNegativePitchTicks, killAuraRHitTicks, killAuraUHitTicks, smoothTicks, smoothSmoothTicks;
    public int transactionPingID, transactionID, transactionPing, lastSlot, reachID,
               cinematicTicks;
    public int sinceSpeedTicks;
    public int streak;
    /**
     * Timestamps stay 0 until a caller stores a time. The only one read inside this class is
     * lastCinematic, which isCinematic passes to UtilTime.elapsed with a 7500 ms span.
     */
    public long lastOnGround, lastInAir, lastMovePacket, lastAttack, flightBHover, lastAttackDamage, lastExplosionDamage,
            lastFallDamage, lastWorldChange, lastDamage, lastVelocity, lastToggleSprint, lastJump, lastOnIce, lastBelowBlock,
            lastDismount, lastSneak, lastNearPistonExtend, lastPlace, lastPlaceDelay, lastJoin, lastPoisonDamage, lastSkippedFlying,
            lastDeath, lastOnSlime, lastProjectileDamage, lastBowBoost, lastPunchDamage, lastKnockbackDamage, lastToggleFlight,
            lastCactusDamage, lastBowShoot, lastBreak, lastInLiquid, lastSmooth, lastYChange, lastLevitation, lastSwitchTime,
            lastBelowBlocksAbove, lastBucketEmpty, killAuraPLastAttack, lastFireDamage, lastNearSlime, lastNearLiquid,
            lastPearl, lastMagicDamage, lastCrateInteract, lastSoulSpeed, lastCancelledPlace, lastCancelledBreak, lastTeleport,
            lastKeepAliveID, lastFlying, lastSwim, lastSlotChange, lastGlide, lastPlayerAttack, lastAllowFlight, lastBukkitDig,
            lastRepliedTransaction, lastRepliedTransactionPing, transactionPingSent, lastRiptide, lastServerPosition, lastNearEnderDragon,
            lastBootsAttribute, lastBlocksAroundBelow, lastCinematic, lastCancelledMove, lastFlyingDelay, lastFast, lastDolphinsGrace,
            lastRespawn, lastFirework, startEatTime, lastSleep, lastPulledByFishingRod, lastItemDrop, lastItemPickup, lastSlowFalling,
            lastThornsDamage, lastInVoid, lastDragonDamage;
    public float fallDistance, lastFallDistance, lastPitchAngle;
    public boolean badPacketsDSwung;

    // miscellaneous
    public Player lastAttacked, reachBAttacked, lastLastAttacked, reachCAttacked;
    public Player target, lastTarget;
    public Location targetLocation;
    public Location lastVehicleLocation, lastVehicleMoveLocation;
    /**
     * Unlike the collections in the inner classes, these lists are never initialised here, so they
     * remain null until a caller assigns them.
     */
    public List<Material> vehicleBlocks, vehicleMoveBlocks;

    /**
     * All flags start false. Pairs such as isOnGround and wasOnGround hold values only as long as
     * callers copy one into the other.
     */
    public class State {

        public boolean isSprinting, isSneaking, isDigging, isOnGround, isTeleporting, isPlacing,
            isInInventory, isInGUI, isBlocking, isSendingAction, wasOnGround, isSmooth, isEating;

    }
    public class Verbose {

        /**
         * Every counter starts at 0.0. Nothing in this class raises, lowers or resets them; that
         * is left to the code using them.
         */
        public double killAuraA, aimPatternF, aimPatternA, aimPatternB, aimPatternC, aimPatternD,
                      badPacketsD, badPacketsF, killAuraD, killAuraE, autoClickerJ,
                      killAuraF, killAuraG, killAuraI, autoClickerM, criticalsA, autoClickerF,
                      criticalsB, killAuraJ, reachA, reachB, autoClickerE, autoClickerD, autoClickerL,
                      jesusA, jesusB, jesusC, flightA, flightB, flightC, motionF, motionG, motionH,
                      speedB, speedC, speedA, badPacketsJ, invalidC, autoClickerK, scaffoldE, scaffoldI,
                      flightD, motionM, motionN, motionO, flightE, autoClickerG, motionR, motionS,
                      badPacketsO, aimPatternP, killAuraO, killAuraP, killAuraQ, autoClickerH, killAuraL, killAuraN, killAuraB, criticalsD,
                      badPacketsC, noFallB, reachC, noSlowA, timerA, scaffoldJ, aimPatternJ, velocityA, aimPatternM,
                      badPacketsH, aimPatternN, speedJ, motionL, motionT, badPacketsL, elytraC, elytraD, elytraA, noFallC, noFallA,
                      flightF, vehicleA, vehicleB, vehicleC, hitboxA, vehicleD, vehicleE, badPacketsN;
        public double disablerC;

    }
    public class AutoClicker {

        public long lastSwing, lastDelay, lastAttackPacket;
        public int swings;
        /**
         * getCPS returns the number of entries, so each click in a window needs its own key. The
         * value under key 1 is the time that getCPS measures the window from.
         */
        public Map<Integer, Long> cps = new HashMap<>();
        public List<Long> typeCDelays = new ArrayList<>();
        public double typeGLastDeviation, typeMLastVariance;

        public List<Long> typeEDelays   = new ArrayList<>();
        public List<Long> typeFDelays   = new ArrayList<>();
        /**
         * These are Deques, so samples can be added or removed at either end, unlike the ArrayList
         * buffers around them.
         */
        public Deque<Long> typeGDelays  = new LinkedList<>();
        public Deque<Long> typeHDelays  = new LinkedList<>();
        public Deque<Long> typeDDelays  = new LinkedList<>();
        public List<Long> typeIDelays   = new ArrayList<>();
        public List<Long> typeJDelays   = new ArrayList<>();
        public List<Long> typeKDelays   = new ArrayList<>();
        public List<Long> typeLDelays   = new ArrayList<>();
        public List<Long> typeMDelays   = new ArrayList<>();

        // get current cps
        public int getCPS() {
            // The clicks of the current window, or 0 when the map is empty or its window began over
            // a second ago. ClickProcessor handles a swing before the checks and restarts a window
            // whose key 1 is over a second old, so a check reads the window of that swing.
            return cps.size() > 0 && !UtilTime.elapsed(cps.get(1), 1000L) ? cps.size() : 0;
        }
    }

    public class Lists {

        // initialise
        public List<Long> killAuraP = new ArrayList<>();
        /**
         * Starts empty for each player, and only callers add or remove pitch values.
         */
        public Deque<Float> aimPatternFPitches = new LinkedList<>();

    }

    public class Loc {

        // toXYZ and fromXYZ
        public double toX, toY, toZ, fromX, fromY, fromZ;
        /**
         * Remains null until a caller stores a destination, while the coordinate and angle fields
         * beside it default to 0.
         */
        public Location to;

        public float toYaw, toPitch, fromYaw, fromPitch, deltaYaw, deltaPitch, lastDeltaYaw, lastDeltaPitch,
                     expectedPitch, expectedYaw, lastExpectedPitch, lastExpectedYaw;
        public boolean isBelowBlock, isOnIce, wasOnIce, wasWasOnIce, isNearBoatB, isNearShulker, isAboveIce,
                       isInWeb, isAboveAir, isAboveAir2, isNearStair1, isNearSlab1, isNearTurtleEgg1, isNearBrewingStand1, isNearHoney1,
                       isNearWeb1, isNearPiston1, isNearLiquid1, isNearClimbable1, isNearFence1, isNearWall1, isNearChest1, isNearSnow1, isNearChorus1,
                       isNearSkull1, isNearCarpet1, isNearScaffolding1, isNearLily1, isNearSoulSand1, isNearTrapdoor1, isNearCake1,
                       isNearLectern1, isNearAnvil1, isNearCampfire1, isNearStoneCutter1, isNearLantern1, isNearHopper1, onClimbable,
                       isNearBed1, isNearPortalFrame1, isNearPane1, isNearCauldron1, isNearDaylightDetector1, isNearFlowerPot2, blocksAround,
                       isNearHoney2, isNearStair2, isNearScaffolding2, isNearDoor2, isNearFence2, isNearWall2, isNearPiston2, isNearFenceGate2,
                       isNearCactus2, isNearSlime2, isNearLiquid2, isNearSlab2, isNearEnchantingTable2, isOnStairs, isOnSoulSand, isNearWeb2,
                       aboveBlock_5, solidDown, liquidDown, blocksAroundBelow, blocksAroundAbove, isFullySubmerged, solidPoint1, solidPoint15,
                       isInAir, isNearPane2, isNearFarmland2, isNearSoulSand2, isNearSkull2, isNearChain2, isNearRepeater2, isNearShulker2,
                       isNearPickle2, isNearConduit2, isNearPodzol2, isNearPath2, isNearBush2;
        /**
         * Both strings are null until set.
         */
        public String blocksAround1, blocksAround2;
        public long lastInBubbleColumn, lastNearPressurePlate;

        // deltaXZ, deltaY, deltaXYZ and their last values
        public double deltaXZ, lastDeltaXZ, deltaY, lastDeltaY, deltaXYZ, lastDeltaXYZ;

    }

    public class Cinematic {

        /**
         * Starts empty. Samples accumulate only as callers add them, since nothing here trims the
         * list.
         */
        public List<Double> pitchSamples = new ArrayList<>();

    }

    public class Vel {

        public double velocityX, velocityY, velocityZ;
        /**
         * This is a separate field from the outer lastVelocity, so writing one does not update the
         * other.
         */
        public long lastVelocity;

    }

    /**
     * True when cinematicTicks exceeds 15, or when UtilTime.elapsed does not report 7500 ms passed
     * since lastCinematic. For example, 16 ticks returns true at once. With 15 ticks the strict
     * comparison fails, so the result then depends only on the timestamp check.
     */
    public boolean isCinematic() {
        return cinematicTicks > 15 || !UtilTime.elapsed(lastCinematic, 7500L);
    }

    /**
     * Built with the argument 50. The reference is final and cannot be replaced, but its contents
     * still change as callers add samples.
     */
    public final EvictingList<Long> timerSamples = new EvictingList<>(50);

    }
