/*
 * Decrypts app data with a DES key built from an embedded source string. decryptString and
 * decryptFile turn text or a whole file into bytes, then pass them to decryptBytes. decryptBytes
 * derives the key and the algorithm names through rotateLetters on each call. rotateLetters is a
 * position-dependent shift of ASCII letters that leaves other characters unchanged.
 */
package com.veltedor.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtils
{
	/**
	 * Used as key material only after rotateLetters; DESKeySpec takes its first 8 bytes.
	 */
	private static String desKeySource = "smpqyinj";
	
	public static String decryptString(String strEncrypted) 
		throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		if (strEncrypted == null)
			return null;
		
		codec.TextCodec textCodec = new codec.TextCodec();
		byte[] buf = textCodec.decode(strEncrypted);
		buf = CipherUtils.decryptBytes(buf);
		// Decrypted bytes become text with the platform default charset.
		return new String(buf);
	}

	/**
	 * 对ASCII字母做移位，移位量随字符位置变化
	 */
	public static String rotateLetters(String s, int shiftLeft, int n)
	{
		int i;
		char ach[];
		// A shift that is a multiple of 26 returns s untouched, without applying the per-position
		// adjustments from n.
		shiftLeft %= 26;
		if (shiftLeft == 0)
			return s;
		ach = s.toCharArray();
		// Walks from the last character to the first. Each adjustment made at indices 7 down to 1
		// persists, so lower indices accumulate all the ones above them. Example with "abc", shift
		// 1 and n 1: index 2 gets shift -2 and becomes 'a', index 1 gets 3 and becomes 'e', and
		// index 0 keeps 3 and becomes 'd', giving "dea".
		for (i = ach.length - 1; i >= 0; i--)
		{
			switch (i)
			{
			case 1:
				shiftLeft = shiftLeft + n * 5;
				break;
			case 2:
				shiftLeft = shiftLeft - n * 3;
				break;
			case 3:
				shiftLeft = shiftLeft + n * 4;
				break;
			case 4:
				shiftLeft = shiftLeft + n * 1;
				break;
			case 5:
				shiftLeft = shiftLeft + n * 1;
				break;
			case 6:
				shiftLeft = shiftLeft + n * 7;
				break;
			case 7:
				shiftLeft = shiftLeft + n * 3;
				break;
			default:
				break;
			}
			if (ach[i] >= 'a' && ach[i] <= 'z')
			{
				ach[i] = (char) (ach[i] + shiftLeft);
				if (ach[i] > 'z')
				{
					ach[i] = (char) ((ach[i] - 122) + ((97) - 1));
				} else
				if (ach[i] < 'a')
				{
					// Wraps once past the start of the alphabet: 'a' shifted by -2 is 95, mapped
					// to 122 - 2 + 1 = 121, which is 'y'.
					ach[i] = (char) ((122 - (97 - ach[i])) + 1);
				}
			} else
			if (ach[i] >= 'A' && ach[i] <= 'Z')
			{
				ach[i] = (char) (ach[i] + shiftLeft);
				if (ach[i] > 'Z')
				{
					ach[i] = (char) ((ach[i] - 90) + ((65) - 1));
				} else
				if (ach[i] < 'A')
				{
					ach[i] = (char) ((90 - (65 - ach[i])) + 1);
				}
			}
		}

		String decrypt = new String(ach);
		return decrypt;
	}
	
	public static byte[] decryptFile(File fileEncrypted)
		throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		InputStream is = new FileInputStream(fileEncrypted);
		long lFileSize = fileEncrypted.length();
		// The buffer is sized to the whole file, which is read and decrypted in one piece.
		byte[] buf = new byte[(int) lFileSize];
		is.read(buf);
		is.close();
		
		return CipherUtils.decryptBytes(buf);
	}
	
	public static byte[] decryptBytes(byte[] bBuf)
		throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecureRandom sr = new SecureRandom();
		// The key and the algorithm names are rebuilt on every call; nothing is cached between
		// calls.
		byte[] rawKeyData = rotateLetters(desKeySource, -3, -1).getBytes();
		DESKeySpec dks = new DESKeySpec(rawKeyData);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(rotateLetters("IJS", -3, -1));
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(rotateLetters("IJS", -3, -1));
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		// doFinal processes the whole buffer at once. A wrong key or damaged data surfaces as
		// BadPaddingException.
		return cipher.doFinal(bBuf);
	}
}
