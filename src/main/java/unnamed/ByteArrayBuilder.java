package unnamed;

import java.io.OutputStream;
import java.util.LinkedList;

/**
 * OutputStream that collects bytes in a chain of blocks, so growing never copies earlier content.
 * The total written is _pastLen + _currBlockPtr.
 */
public final class ByteArrayBuilder extends OutputStream
{
	public final static byte[] NO_BYTES = new byte[0];

	/*
	/**********************************************************************
	/* Configuration
	/**********************************************************************
	 */

	public final LinkedList<byte[]> _pastBlocks = new LinkedList<byte[]>();

	/*
	/**********************************************************************
	/* State
	/**********************************************************************
	 */

	/**
	 * Number of bytes within byte arrays in {@link #_pastBlocks}: does NOT
	 * include bytes buffered in the "current" block.
	 */
  public int _pastLen;

	/**
	 * The current buffer, where content is buffered to.
	 */
	public byte[] _currBlock = new byte[500];

	/**
	 * Pointer to the next available buffer slot in {@link #_currBlock}
	 */
	public int _currBlockPtr;

	/*
	/**********************************************************************
	/* Construction
	/**********************************************************************
	 */

	public ByteArrayBuilder(RecyclerBuffer recycler)
	{

	}

	@Override
  public void write(int paramInt) {
		// The next block is allocated lazily, only when a byte arrives and the current block is
		// full.
		if (_currBlockPtr >= _currBlock.length) {
			allocateNextBlock();
		}
		_currBlock[_currBlockPtr++] = (byte) paramInt;
	}

	/**
	 * Method that we need to use to allocate next complete block, when all
	 * within-block space has been used up and we need more room.
	 */
	public final void allocateNextBlock() {
		int newPastLen = _pastLen + _currBlock.length;
		// The int total wraps negative once it passes Integer.MAX_VALUE; this check rejects it
		// before any state changes.
		if (newPastLen < 0) { // overflow?
			throw new IllegalStateException("Maximum Java array size (2GB) exceeded by `ByteArrayBuilder`");
		}
		_pastLen = newPastLen;
		// Let's allocate block that's half the total size, except
		// never smaller than 1000 and never larger than 262144
		int newSize = Math.max(_pastLen >> 1, 1000);
		if (newSize > 262144) {
			newSize = 262144;
		}
		_pastBlocks.add(_currBlock);
		_currBlock = new byte[newSize];
		_currBlockPtr = 0;
	}

	/*
	/**********************************************************************
	/* Standard methods
	/**********************************************************************
	 */

	@Override
	public void write(byte[] data)
	{
		write(data, 0, data.length);
	}

	@Override
  public void write(byte[] data, int off, int len) {
		// Copies what fits, then allocates and repeats. len 0 copies nothing and allocates
		// nothing.
		while (true) {
			// First: fill up current block, if any room:
			int max = (_currBlock.length - _currBlockPtr);
			int toAdd = Math.min(max, len);
			if (toAdd > 0) {
				System.arraycopy(data, off, _currBlock, _currBlockPtr, toAdd);
				off += toAdd;
				_currBlockPtr += toAdd;
				len -= toAdd;
			}
			if (len <= 0) {
				break;
			}
			allocateNextBlock();
		}
	}

	/**
	 * close and flush do nothing; all content stays in memory.
	 */
	@Override
	public void close() {
	}

	@Override
	public void flush() {
	 
	}
}
