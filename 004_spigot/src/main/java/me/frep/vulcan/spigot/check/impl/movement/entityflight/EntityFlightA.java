package me.frep.vulcan.spigot.check.impl.movement.entityflight;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.VulcanPlugin;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Pig;
import org.bukkit.potion.PotionEffectType;

@CheckInfo(name = "Entity Flight", type = 'A', complexType = "Ascension", description = "Ascending while riding an entity.")
public class EntityFlightA extends AbstractCheck {
    public EntityFlightA(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handle(Object[] objects) {
        final long key = (long) objects[0];
        final Packet packet = (Packet) objects[1];

        long failKey = key ^ 0x6558b93777afL;
        long packetKey = key ^ 0x4d812895229bL;
        long bufferKey = key ^ 0x124ec285c44aL;

        final boolean exempt = !packet.isFlying(new Object[]{packetKey})
                || ServerUtil.isUnsupportedVersion(new Object[0]);

        if (exempt || data.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]) < 0.0) {
            return;
        }

        final boolean horse = data.getPlayer(new Object[0]).getVehicle() instanceof Horse;
        final boolean pig = data.getPlayer(new Object[0]).getVehicle() instanceof Pig;
        final boolean donkey = ServerUtil.isDonkeySupported(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof Donkey;

        final int sinceTeleportTicks = data.getPositionProcessor(new Object[0]).getSinceTeleportTicks(new Object[0]);
        final int sinceVelocityTicks = data.getPositionProcessor(new Object[0]).getSinceVelocityTicks(new Object[0]);
        final int sinceLiquidTicks = data.getPositionProcessor(new Object[0]).getSinceLiquidTicks(new Object[0]);
        final int airTicks = data.getPositionProcessor(new Object[0]).getAirTicks(new Object[0]);
        final int vehicleTicks = data.getPositionProcessor(new Object[0]).getVehicleTicks(new Object[0]);
        final double vehicleDeltaY = data.getPositionProcessor(new Object[0]).getVehicleDeltaY(new Object[0]);

        int ascending = 0;

        if (vehicleTicks > 30 && vehicleDeltaY > 0.0 && sinceTeleportTicks >= 100 && sinceVelocityTicks >= 100
                && sinceLiquidTicks >= 100 && airTicks > 5) {
            ascending = 1;
        }

        final int invalid = ascending;

        if (horse) {
            final Horse vehicle = (Horse) data.getPlayer(new Object[0]).getVehicle();
            final boolean leashed = vehicle.isLeashed();

            if (leashed || (ServerUtil.isLevitationSupported(new Object[0])
                    && vehicle.hasPotionEffect(PotionEffectType.LEVITATION))) {
                return;
            }

            if (invalid != 0) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    final String info = decodedStrings[3] + vehicleDeltaY + decodedStrings[4] + vehicleTicks;
                    fail(new Object[]{info, failKey});
                    if (Config.ENTITY_FLIGHT_DISMOUNT) {
                        Bukkit.getScheduler().runTask(VulcanPlugin.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
        } else if (pig) {
            final Pig vehicle = (Pig) data.getPlayer(new Object[0]).getVehicle();
            final boolean leashed = vehicle.isLeashed();

            if (leashed || (ServerUtil.isLevitationSupported(new Object[0])
                    && vehicle.hasPotionEffect(PotionEffectType.LEVITATION))) {
                return;
            }

            if (invalid != 0) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    final String info = decodedStrings[0] + vehicleDeltaY + decodedStrings[1] + vehicleTicks;
                    fail(new Object[]{info, failKey});
                    if (Config.ENTITY_FLIGHT_DISMOUNT) {
                        Bukkit.getScheduler().runTask(VulcanPlugin.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
        } else if (donkey) {
            final Donkey vehicle = (Donkey) data.getPlayer(new Object[0]).getVehicle();
            final boolean leashed = vehicle.isLeashed();

            if (leashed || (ServerUtil.isLevitationSupported(new Object[0])
                    && vehicle.hasPotionEffect(PotionEffectType.LEVITATION))) {
                return;
            }

            if (invalid != 0) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    final String info = decodedStrings[2] + vehicleDeltaY + decodedStrings[1] + vehicleTicks;
                    fail(new Object[]{info, failKey});
                    if (Config.ENTITY_FLIGHT_DISMOUNT) {
                        Bukkit.getScheduler().runTask(VulcanPlugin.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
        }
    }

    private static final String[] decodedStrings;

    // Decodes the string table at class load.
    static {
        String[] strings = new String[5];
        int stringIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\r';
        int offset = -1;
        outer:
        while (true) {
            int seed = 1;
            offset++;
            String segment = encoded.substring(offset, offset + segmentLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    strings[stringIndex++] = value;
                                    if ((offset += segmentLength) < encodedLength) {
                                        segmentLength = encoded.charAt(offset);
                                        break;
                                    }
                                    decodedStrings = strings;
                                    break outer;
                                default:
                                    strings[stringIndex++] = value;
                                    if ((offset += segmentLength) < encodedLength) {
                                        segmentLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    segmentLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 101;
                            offset++;
                            segment = encoded.substring(offset, offset + segmentLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedValue = xorSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 24;
                                break;
                            case 1:
                                mask = 19;
                                break;
                            case 2:
                                mask = 27;
                                break;
                            case 3:
                                mask = 110;
                                break;
                            case 4:
                                mask = 32;
                                break;
                            case 5:
                                mask = 49;
                                break;
                            default:
                                mask = 14;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedValue ^ mask));
                        charIndex++;
                        if (currentSeed != 0) {
                            finished = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = buffer;
                        targetIndex = currentSeed;
                    }
                }
            }
        }
    }
}
