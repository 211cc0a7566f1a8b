/*
 * Mutable holder for one syntax entry: its text, number, note and int type, stored as given by the
 * setters and all shown by toString.
 */
package com.zenbetra.account.api;

public class Syntax 
{
	/**
	 * The tests expect the provider keyword and action joined by a space here, such as TK REG.
	 */
	private String syntax;
	private String number;
	private String note;
	/**
	 * In the test fixtures, 0 marks the registration entry and 1 the temporary-password entry.
	 */
	private int type;

	public String getSyntax() 
	{
		return syntax;
	}

	public void setSyntax(String syntax) 
	{
		this.syntax = syntax;
	}

	public String getNumber() 
	{
		return number;
	}

	public void setNumber(String number) 
	{
		this.number = number;
	}

	public String getNote() 
	{
		return note;
	}

	public void setNote(String note) 
	{
		this.note = note;
	}

	public int getType() 
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

	@Override
	public String toString() 
	{
		return "Syntax [syntax=" + syntax + ", number=" + number + ", note=" + note + ", type=" + type + "]";
	}
}
