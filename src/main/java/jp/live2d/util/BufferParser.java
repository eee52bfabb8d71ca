/*
 * Reads ASCII text from a byte array: parseDouble turns a signed decimal number at a given index
 * into a double and reports where it stopped, and matchesAt tests for a string at a position.
 */
package jp.live2d.util;

/**
 * 数値以外の情報を残して正常に数値部分を浮動小数点型に変換するクラス
 */
public class BufferParser {
	/**
	 * Stops at the first byte that is not a digit, or at a second point; for "-1.5x" read from
	 * index 0 it returns -1.5 and sets destIndex[0] to 4, the index of the x.
	 */
	public static double parseDouble(byte buf[], int size, int cur, int destIndex[]) {
		double r = 0;

		int mi = 0;
		
		int sign = 0;
		if ((char) (buf[cur] & 0xFF) == '-') 
		{
			cur++;
			sign = 1;
		}
				
		// 整数部
		intLoop:
		for (; cur < size; cur++) {
			char c = (char) (buf[cur] & 0xFF);
			switch (c) {
			case '.': mi = 1; cur++; break intLoop;
			case '0': r *= 10; break;
			case '1': r = 10 * r + 1.0; break;
			case '2': r = 10 * r + 2.0; break;
			case '3': r = 10 * r + 3.0; break;
			case '4': r = 10 * r + 4.0; break;
			case '5': r = 10 * r + 5.0; break;
			case '6': r = 10 * r + 6.0; break;
			case '7': r = 10 * r + 7.0; break;
			case '8': r = 10 * r + 8.0; break;
			case '9': r = 10 * r + 9.0; break;			  
			default: break intLoop;
			}
		}

		// 小数点以下
		if (mi==1) {
			double am = 0.1;
			fracLoop:
			for (; cur < size; cur++, am *= 0.1) {
				char c = (char) (buf[cur] & 0xFF);
				switch (c) {
					case '0': break;
				  case '1': r += am * 1.0; break;
				  case '2': r += am * 2.0; break;
				  case '3': r += am * 3.0; break;
				  case '4': r += am * 4.0; break;
				  case '5': r += am * 5.0; break;
				  case '6': r += am * 6.0; break;
				  case '7': r += am * 7.0; break;
				  case '8': r += am * 8.0; break;
				  case '9': r += am * 9.0; break;			  
				  default: break fracLoop;
				}
			}
		}

		destIndex[0] = cur;
		return (sign == 1)?-r:r;
	}
	
	public static boolean matchesAt(byte buf[], int scur, String s)
	{
		int ecur = scur + s.length();
		// A match may end exactly at the buffer's last byte.
		if (ecur > buf.length) return false;
		
		for(int i=scur; i<ecur; i++)
		{
			// A byte is compared directly with a char, so only characters below 128 can match.
			if (buf[i] != s.charAt(i-scur)) return false;
		}

		return true;
	}

}
