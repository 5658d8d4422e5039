/*
 * Encrypts and decrypts streams in the AES Crypt layout. A file holds a header, a random IV, and a
 * wrapped 48-byte block holding a second IV and a random data key, followed by an HMAC of that
 * block. Then come the AES-256-CBC data, one byte giving how much of the last block is content,
 * and an HMAC of the data. The password bytes only reach deriveKey, which combines them with the
 * first IV to make the key that wraps and checks the data key.
 */
package com.fenmezo.nurinori.pdm.utils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes the AES Crypt file format (versions 1 and 2) that the downloaded contents are
 * kept in (".with" files): AES-256-CBC with a random file key, wrapped by a key derived from the
 * password with 8192 rounds of SHA-256, each part checked with HMAC-SHA256.
 */
public class AESCrypt {
    /**
     * Sizes in bytes: one AES block or IV, an AES-256 key, and one HMAC-SHA256 tag.
     */
    private static final int BLOCK_SIZE = 16;
    private static final int KEY_SIZE = 32;
    private static final int HMAC_SIZE = 32;

    private final byte[] password;
    private final SecureRandom random = new SecureRandom();

    public AESCrypt(String password) throws UnsupportedEncodingException {
        this.password = password.getBytes("UTF-16LE");
    }

    /** The key for the wrapped file key: the IV padded to 32 bytes, hashed 8192 times with the password. */
    private byte[] deriveKey(byte[] iv) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The 16-byte IV is zero-padded to 32 bytes to seed the first round. Each round hashes the
        // previous key and then the password, and digest() resets the digest for the next round.
        byte[] key = Arrays.copyOf(iv, KEY_SIZE);
        for (int i = 0; i < 8192; i++) {
            digest.update(key);
            digest.update(password);
            key = digest.digest();
        }
        return key;
    }

    /** Writes in to out as an AES Crypt file of the given version (1 or 2). */
    public void encrypt(int version, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        // Any other version throws before a single byte is written.
        if (version != 1 && version != 2) {
            throw new GeneralSecurityException("unsupported AES Crypt version " + version);
        }
        byte[] iv1 = new byte[BLOCK_SIZE];
        byte[] iv2 = new byte[BLOCK_SIZE];
        byte[] key2 = new byte[KEY_SIZE];
        // iv1 and key1 protect only the key block; iv2 and key2 encrypt and sign the content.
        random.nextBytes(iv1);
        random.nextBytes(iv2);
        random.nextBytes(key2);

        out.write(new byte[]{'A', 'E', 'S', (byte) version, 0});
        if (version == 2) {
            // No extensions: only the terminating zero length.
            out.write(new byte[]{0, 0});
        }
        out.write(iv1);

        byte[] key1 = deriveKey(iv1);
        Cipher wrap = Cipher.getInstance("AES/CBC/NoPadding");
        wrap.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key1, "AES"), new IvParameterSpec(iv1));
        // The key block is iv2 followed by key2: 48 bytes, or three whole AES blocks, so NoPadding
        // needs no padding here.
        byte[] plainKeys = new byte[BLOCK_SIZE + KEY_SIZE];
        System.arraycopy(iv2, 0, plainKeys, 0, BLOCK_SIZE);
        System.arraycopy(key2, 0, plainKeys, BLOCK_SIZE, KEY_SIZE);
        byte[] wrapped = wrap.doFinal(plainKeys);
        Mac mac1 = Mac.getInstance("HmacSHA256");
        mac1.init(new SecretKeySpec(key1, "HmacSHA256"));
        out.write(wrapped);
        // This HMAC is keyed with key1 and covers the wrapped block, so decrypt can reject a wrong
        // password before unwrapping.
        out.write(mac1.doFinal(wrapped));

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key2, "AES"), new IvParameterSpec(iv2));
        Mac mac2 = Mac.getInstance("HmacSHA256");
        mac2.init(new SecretKeySpec(key2, "HmacSHA256"));
        byte[] buffer = new byte[64 * 1024];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            total += read;
            byte[] encrypted = cipher.update(buffer, 0, read);
            // update returns null or nothing while less than a block is buffered; those bytes stay
            // in the cipher until more input or doFinal arrives.
            if (encrypted != null && encrypted.length > 0) {
                mac2.update(encrypted);
                out.write(encrypted);
            }
        }
        // Each pad byte holds the pad length. For example, 20 bytes of content give lastSize 4 and
        // twelve bytes of value 12, making 32 bytes of ciphertext. Content that is a multiple of
        // 16, including empty content, gets no padding and lastSize 0.
        int lastSize = (int) (total % BLOCK_SIZE);
        byte[] padding = new byte[lastSize == 0 ? 0 : BLOCK_SIZE - lastSize];
        Arrays.fill(padding, (byte) padding.length);
        byte[] encrypted = cipher.doFinal(padding);
        mac2.update(encrypted);
        out.write(encrypted);
        // write(int) sends only the low byte, here 0..15; the data HMAC does not cover this byte.
        out.write(lastSize);
        out.write(mac2.doFinal());
        out.flush();
    }

    /** Reads the AES Crypt file in (inSize bytes long) and writes its plain content to out. */
    public void decrypt(long inSize, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        DataInputStream input = new DataInputStream(in);
        byte[] header = new byte[5];
        input.readFully(header);
        if (header[0] != 'A' || header[1] != 'E' || header[2] != 'S') {
            throw new IOException("not an AES Crypt file");
        }
        int version = header[3];
        if (version != 1 && version != 2) {
            throw new IOException("unsupported AES Crypt version " + version);
        }
        long consumed = header.length;
        // Version 2 extensions are each a two-byte big-endian length followed by that many bytes.
        // A zero length ends them and is counted in consumed too.
        if (version == 2) {
            int length;
            do {
                length = input.readUnsignedShort();
                consumed += 2 + length;
                input.readFully(new byte[length]);
            } while (length != 0);
        }
        byte[] iv1 = new byte[BLOCK_SIZE];
        input.readFully(iv1);
        byte[] wrapped = new byte[BLOCK_SIZE + KEY_SIZE];
        input.readFully(wrapped);
        byte[] hmac1 = new byte[HMAC_SIZE];
        input.readFully(hmac1);
        consumed += iv1.length + wrapped.length + hmac1.length;

        byte[] key1 = deriveKey(iv1);
        Mac mac1 = Mac.getInstance("HmacSHA256");
        mac1.init(new SecretKeySpec(key1, "HmacSHA256"));
        // A wrong password gives a different key1 and so a different tag, which makes this throw
        // before anything is unwrapped or written.
        if (!MessageDigest.isEqual(hmac1, mac1.doFinal(wrapped))) {
            throw new GeneralSecurityException("Message has been altered or password incorrect");
        }
        Cipher unwrap = Cipher.getInstance("AES/CBC/NoPadding");
        unwrap.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key1, "AES"), new IvParameterSpec(iv1));
        // The 48 decrypted bytes split into iv2 (first 16) and key2 (last 32), the reverse of how
        // encrypt packed them.
        byte[] keys = unwrap.doFinal(wrapped);
        byte[] iv2 = Arrays.copyOfRange(keys, 0, BLOCK_SIZE);
        byte[] key2 = Arrays.copyOfRange(keys, BLOCK_SIZE, BLOCK_SIZE + KEY_SIZE);

        // The data section is what lies between the header part and the trailing size byte and
        // HMAC. For example, a version 1 file of 166 bytes gives 166 - 101 - 1 - 32 = 32 bytes,
        // which is two blocks.
        long dataSize = inSize - consumed - 1 - HMAC_SIZE;
        if (dataSize < 0 || dataSize % BLOCK_SIZE != 0) {
            throw new IOException("AES Crypt data has a wrong size");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key2, "AES"), new IvParameterSpec(iv2));
        Mac mac2 = Mac.getInstance("HmacSHA256");
        mac2.init(new SecretKeySpec(key2, "HmacSHA256"));

        // The last plain block is held back until the size byte says how much of it is content.
        byte[] buffer = new byte[64 * 1024];
        byte[] lastBlock = new byte[0];
        long remaining = dataSize;
        while (remaining > 0) {
            // Never reads past dataSize, so the size byte and HMAC after the data are not fed to
            // the cipher.
            int read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (read == -1) {
                throw new EOFException();
            }
            remaining -= read;
            // The HMAC is fed the ciphertext as read, matching encrypt, which signed the encrypted
            // bytes.
            mac2.update(buffer, 0, read);
            byte[] plain = cipher.update(buffer, 0, read);
            if (plain != null && plain.length > 0) {
                byte[] joined = new byte[lastBlock.length + plain.length];
                System.arraycopy(lastBlock, 0, joined, 0, lastBlock.length);
                System.arraycopy(plain, 0, joined, lastBlock.length, plain.length);
                // plain is a whole number of blocks, so joined holds at least 16 bytes; all but
                // the final 16 go out now.
                out.write(joined, 0, joined.length - BLOCK_SIZE);
                lastBlock = Arrays.copyOfRange(joined, joined.length - BLOCK_SIZE, joined.length);
            }
        }
        cipher.doFinal();
        // Only the low four bits count, giving 0..15.
        int lastSize = input.readUnsignedByte() & 0x0f;
        byte[] hmac2 = new byte[HMAC_SIZE];
        input.readFully(hmac2);
        if (!MessageDigest.isEqual(hmac2, mac2.doFinal())) {
            throw new GeneralSecurityException("Message has been altered or password incorrect");
        }
        // Written only after the HMAC check passes. lastSize 0 means the whole block is content,
        // while lastSize 4 writes 4 bytes and drops 12 pad bytes. An empty data section leaves
        // lastBlock empty, so nothing is written.
        if (lastBlock.length > 0) {
            out.write(lastBlock, 0, lastSize == 0 ? BLOCK_SIZE : lastSize);
        }
        out.flush();
    }
}
