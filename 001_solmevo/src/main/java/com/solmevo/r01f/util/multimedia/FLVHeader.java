package com.solmevo.r01f.util.multimedia;

import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

/**
 * Clase que se encarga de leer y extraer datos
 * de la cabecera de un fichero FLV
 */
public class FLVHeader
{
	private String duration;
	private double width;
	private double height;
	private double audioDataRate;
	private double videoDataRate;
	private double fileSize;
	private String createdDate;
	private String mimeType;
	private double frameRate;

	/**
	 * Función principal a la que se invocará para parsear la
	 * cabecera.
	 * @param is InputStream del fichero (*.flv)
	 * @return boolean (false -> error)
	 */
	public boolean parseHeader(InputStream is)
	{
		// Holds the success flag of the parse, not a file-type check.
		boolean inputIsSWF = false;
		inputIsSWF = doParseHeader(is);

		return inputIsSWF;
	}

	/**
	 * Obtiene todos los datos de la cabecera de un FLV.
	 * Se pasa un array de 128 bytes a los métodos que
	 * permitiran leerlos más cómodamente
	 *
	 * @param fis InputStream
	 */
	private boolean doParseHeader(InputStream fis)
	{
		// Only the first 128 bytes are examined. The count returned by read is ignored, so on a
		// short read the remaining bytes stay zero and properties past that point are reported
		// missing.
		byte[] temp = new byte[128];
		try
		{
			fis.read(temp);
			double durationTemp = getDouble(temp,"duration");

			//obtenemos la duración en mm:ss
			DecimalFormat f = new DecimalFormat("00");
			// Seconds are truncated to whole numbers, e.g. 125.7 gives "02:05". Minutes are not
			// capped, so 6000 s gives "100:00".
			this.setDuration(f.format((int)durationTemp/60) + ":" + f.format((int)durationTemp%60));
			this.setWidth(getDouble(temp,"width"));
			this.setHeight(getDouble(temp,"height"));
			this.setAudioDataRate(getDouble(temp,"audiodatarate"));
			this.setVideoDataRate(getDouble(temp,"videodatarate"));
			this.setFileSize(getDouble(temp,"filesize"));
			this.setCreatedDate(getString(temp,"creationdate"));
			this.setMimeType(getString(temp,"mimetype"));
			this.setFrameRate(getDouble(temp,"framerate"));
			
			return true;
		}
		catch(IOException ex)
		{
			R01FLog.to("r01f.util").severe("Error al leer el InputStream del fichero *.flv " + ex.getMessage());
			return false;
		}
		catch(Exception ex)
		{
			R01FLog.to("r01f.util").severe("Error al extraer los datos de la cabecera del fichero *.flv " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Obtiene un valor numérico a partir de un lector de bytes[].
	 * En concreto lo que obtenemos mediante offset de tamaño 8 bytes.
	 *
	 * @param bytes byte[]
	 * @param property String
	 * @return double (-1 si no se encuentra la propiedad)
	 */
	private double getDouble(byte[] bytes,String property)
	{
		String metaData = new String(bytes,java.nio.charset.StandardCharsets.ISO_8859_1);
		int offset = metaData.indexOf(property);
		if (offset != -1)
		{
			// One byte after the property name is skipped, then 8 bytes are read as a double in
			// ByteBuffer's default big-endian order.
			return ByteBuffer.wrap(getBytes(bytes,offset+property.length()+1,8)).getDouble();
		}
		else
		{
			// -1 marks a numeric property not present in the buffer.
			return (double)-1;
		}
	}
	private String getString(byte[] bytes,String property)
	{
		String metaData = new String(bytes,java.nio.charset.StandardCharsets.ISO_8859_1);
		int offset = metaData.indexOf(property);
		if (offset != -1)
		{
			// Three bytes after the name are skipped and exactly 24 bytes are taken, whatever the
			// real length of the text.
			return new String(getBytes(bytes,offset+property.length()+3,24));
		}
		else
		{
			// null marks a text property not present in the buffer.
			return null;
		}
	}

	/**
	 * Funcion que devuelve un array de tamaño length a partir de
	 * un array de bytes y un punto de inicio (offset)
	 *
	 * @param bytes byte[]
	 * @param offset int
	 * @param length int
	 * @return byte[]
	 */
	private byte[] getBytes(byte[] bytes,int offset,int length)
	{
		byte[] requiredBytes = new byte[length];
		int i = offset;
		// Throws ArrayIndexOutOfBoundsException when offset plus length passes the end of the
		// array.
		for (int j=0;j<requiredBytes.length;j++) requiredBytes[j] = bytes[i++];
		return requiredBytes;
	}

	/**
	 * Getters y Setters
	 **/

	public void setCreatedDate(String newCreatedDate)
	{
		this.createdDate = newCreatedDate;
	}
	public String getCreatedDate()
	{
		return createdDate;
	}

	public void setMimeType(String newMimeType)
	{
		this.mimeType = newMimeType;
	}
	public String getMimeType()
	{
		return mimeType;
	}

	public void setWidth(double newWidth)
	{
		this.width = newWidth;
	}
	public double getWidth()
	{
		return width;
	}

	public void setHeight(double newHeight)
	{
		this.height = newHeight;
	}
	public double getHeight()
	{
		return height;
	}

	public void setAudioDataRate(double newAudioDataRate)
	{
		this.audioDataRate = newAudioDataRate;
	}
	public double getAudioDataRate()
	{
		return audioDataRate;
	}

	public void setVideoDataRate(double newVideoDataRate)
	{
		this.videoDataRate = newVideoDataRate;
	}
	public double getVideoDataRate()
	{
		return videoDataRate;
	}

	public void setFileSize(double newFileSize)
	{
		this.fileSize = newFileSize;
	}
	public double getFileSize()
	{
		return fileSize;
	}

	public void setFrameRate(double newFrameRate)
	{
		this.frameRate = newFrameRate;
	}
	public double getFrameRate()
	{
		return frameRate;
	}

	public void setDuration(String newDuration)
	{
		this.duration = newDuration;
	}
	public String getDuration()
	{
		return duration;
	}

}
