/*
 * Generates UUIDs of two kinds. Time-based ones use a timestamp kept strictly increasing under a
 * shared lock, paired with one clock sequence drawn once per process. Random ones come from
 * ThreadLocalRandom or, when that class cannot be loaded, from a Random seeded with the same clock
 * sequence. The static blocks run in source order, so the ThreadLocalRandom probe finishes before
 * random is set up.
 */
package app.util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Set to true by the static probe below when ThreadLocalRandom can be loaded, and then it decides
 * the source that newRandomUuid uses.
 */
public  abstract class  UuidUtils { public static boolean useThreadLocalRandom = false;
    static {
        try {
            UuidUtils.class.getClassLoader().loadClass("java.util.concurrent.ThreadLocalRandom");
            useThreadLocalRandom = true;
        }
        catch (ClassNotFoundException exc) { }
    }

    public static Random random = null;

    public static final long clockSeq;
    static {
        byte[] seedBytes = new SecureRandom().generateSeed(8);
        // The 8 seed bytes are read as a signed big-endian number, so clockSeq can be negative;
        // only its low 62 bits reach the UUID.
        clockSeq = new BigInteger(seedBytes).longValue();

        if (!useThreadLocalRandom) {
            // Created only when ThreadLocalRandom is missing, so otherwise random stays null.
            random = new Random(clockSeq);
        }
    }

    public static final ReentrantLock lock = new ReentrantLock();
    public static long lastTimestamp;

    /**
     * 生成基于时间戳(TimeStamp)的UUID
     */
    public static UUID newTimeUuid() {
        long ts = System.currentTimeMillis() * 10000L + 122192928000000000L;
        lock.lock();
        try {
            // Keeps timestamps strictly increasing: two calls within the same millisecond get T
            // and T plus 1, so every call in the process yields a distinct value.
            if (ts > lastTimestamp) {
                lastTimestamp = ts;
            } else {
                ts = lastTimestamp + 1L;
                lastTimestamp = ts;
            }
        } finally {
            lock.unlock();
        }

        long msb = 0L;
        // Spreads ts over msb: bits 0 to 31 go to the top word, bits 32 to 47 to bits 16 to 31,
        // and bits 48 to 59 to bits 0 to 11; 0x1000 then sets the version nibble to 1.
        msb |= (0xFFFFFFFFL & ts) << 32;
        msb |= (0xFFFF00000000L & ts) >> 16;
        msb |= (0x0FFF000000000000L & ts) >> 48;
        msb |= 0x1000;
        // Clears the top two bits of clockSeq and sets the top one, giving variant bits 10. lsb is
        // the same for every call, so uniqueness rests on ts.
        long lsb = (clockSeq & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;
        return new UUID(msb, lsb);
    }

    /**
     * 生成基于时间戳(TimeStamp)的UUID字串（去掉"-"）
     */
    public static String newTimeUuidString() {
        long ts = System.currentTimeMillis() * 10000L + 122192928000000000L;
        lock.lock();
        try {
            if (ts > lastTimestamp) {
                lastTimestamp = ts;
            } else {
                ts = lastTimestamp + 1L;
                lastTimestamp = ts;
            }
        } finally {
            lock.unlock();
        }

        long msb = 0L;
        msb |= (0xFFFFFFFFL & ts) << 32;
        msb |= (0xFFFF00000000L & ts) >> 16;
        msb |= (0x0FFF000000000000L & ts) >> 48;
        msb |= 0x1000;
        long lsb = (clockSeq & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;

        UUID uuid = new UUID(msb, lsb);
        String str = uuid.toString();
        // Removing the four hyphens leaves 32 hex characters.
        str = str.replaceAll("-", "");
        return str;
    }

    /**
     * 生成随机的UUID
     */
    public static UUID newRandomUuid() {
        byte randomBytes[] = new byte[16];

        if (useThreadLocalRandom) {
            ThreadLocalRandom.current().nextBytes(randomBytes);
        } else {
            random.nextBytes(randomBytes);
        }
        // Version 4 and the RFC 4122 variant
        randomBytes[6] = (byte) ((randomBytes[6] & 0x0f) | 0x40);
        randomBytes[8] = (byte) ((randomBytes[8] & 0x3f) | 0x80);

        long mostSigBit = 0;
        for (int i = 0; i < 8; i++) {
            // Packs bytes 0 to 7 big-endian into the high word and bytes 8 to 15 into the low
            // word.
            mostSigBit = (mostSigBit << 8) | (randomBytes[i] & 0xff);
        }

        long leastSigBit = 0;
        for (int i = 8; i < 16; i++) {
            leastSigBit = (leastSigBit << 8) | (randomBytes[i] & 0xff);
        }

        return new UUID(mostSigBit, leastSigBit);
    }
}
