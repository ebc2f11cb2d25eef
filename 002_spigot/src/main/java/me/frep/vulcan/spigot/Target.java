package me.frep.vulcan.spigot;

import org.bukkit.entity.Entity;

public class Target {

    public Vulcan_nL type;
    public Vulcan_na check;
    public Vulcan_qk position;
    public Entity entity;
    private Vulcan_qD data;
    private static final String[] strings;

    // Decodes the obfuscated string table used by toString.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000b';
        int position = -1;
        outer: while (true) {
            int key = 74;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int batch = -1;
            while (true) {
                int currentBatch = batch;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int index = 0;
                int currentKey = key;
                int step;
                if (limit <= 1) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentBatch) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 109;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            batch = 0;
                            break;
                        }
                        step = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 86;
                                break;
                            case 1:
                                salt = 71;
                                break;
                            case 2:
                                salt = 110;
                                break;
                            case 3:
                                salt = 122;
                                break;
                            case 4:
                                salt = 16;
                                break;
                            case 5:
                                salt = 111;
                                break;
                            default:
                                salt = 122;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (mixKey ^ salt));
                        index++;
                        if (currentKey != 0) {
                            step = 1;
                            break;
                        }
                        mixKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    public Target(Vulcan_qk position, Vulcan_na check, Vulcan_qD material) {
        this(Vulcan_nL.BLOCK, position, check, material);
    }

    public Target(Vulcan_qk position, Vulcan_na check) {
        this(Vulcan_nL.BLOCK, position, check, Vulcan_qD.Vulcan_a);
    }

    public Target(final Entity entity) {
        this(entity, new Vulcan_qk(entity.getLocation().getX(), entity.getLocation().getY(), entity.getLocation().getZ()));
    }

    public Target(final Vulcan_nL type, final Vulcan_qk position, final Vulcan_na check, final Vulcan_qD data) {
        this.type = type;
        this.data = data;
        this.check = check;
        this.position = new Vulcan_qk(position.Vulcan_u, position.Vulcan_s, position.Vulcan_y);
    }

    public Target(final Entity entity, final Vulcan_qk position) {
        this.type = Vulcan_nL.ENTITY;
        this.entity = entity;
        this.position = position;
    }

    public Vulcan_qD getData(Object[] args) {
        return this.data;
    }

    @Override
    public String toString() {
        String[] text = Target.strings;
        return new StringBuilder().append(text[1]).append(this.type).append(text[0]).append(this.data).append(text[4]).append(this.check).append(text[3]).append(this.position).append(text[2]).append(this.entity).append('}').toString();
    }

}
