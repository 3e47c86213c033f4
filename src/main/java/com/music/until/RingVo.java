/*
 * A plain value holder filled through setters; each field keeps its Java default (0 or null) until
 * it is set.
 */
package com.music.until;

/**
 * One bundled ring: its raw resource id, length, size, file name and the title shown on screen.
 */
public class RingVo {
	private int _id;
	/**
	 * Length and size are kept as display strings, not as numbers.
	 */
	private String _len;
	private String _size;
	private String _name;
	private String _remark;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_len() {
		return _len;
	}

	public void set_len(String _len) {
		this._len = _len;
	}

	public void set_size(String _size) {
		this._size = _size;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_remark() {
		return _remark;
	}

	public void set_remark(String _remark) {
		this._remark = _remark;
	}
}
