/*
 * Carries one stock's display data as a serializable bean, with one getter and setter per private
 * field and no logic between them. Each setter stores its argument unchanged.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class AboutModel implements Serializable {
	/**
	 * Capitalised, so setSymbol can assign it without "this." even though its parameter is named
	 * symbol, because Java names are case sensitive.
	 */
	private String Symbol;
	/**
	 * Boxed Double, so it stays null until set, and unboxing it into a double while null throws
	 * NullPointerException. The same holds for price_zuo.
	 */
	private Double price;
	private Double price_zuo;
	private String add_stock;
	private String name;
	private String left_txt;
	private String right_txt;
	private String up_down;
	/**
	 * Separate from stockStatus below; setting one never changes the other.
	 */
	private String status;
	/**
	 * The stock's trading state from its quote.
	 */
	private String stockStatus;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int stocknum;
	
	
	public Double getPrice_zuo() {
		return price_zuo;
	}
	public void setPrice_zuo(Double price_zuo) {
		this.price_zuo = price_zuo;
	}
	public int getStocknum() {
		return stocknum;
	}
	public void setStocknum(int stocknum) {
		this.stocknum = stocknum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getAdd_stock() {
		return add_stock;
	}
	public void setAdd_stock(String add_stock) {
		this.add_stock = add_stock;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLeft_txt() {
		return left_txt;
	}
	public void setLeft_txt(String left_txt) {
		this.left_txt = left_txt;
	}
	public String getRight_txt() {
		return right_txt;
	}
	public void setRight_txt(String right_txt) {
		this.right_txt = right_txt;
	}
	public String getUp_down() {
		return up_down;
	}
	public void setUp_down(String up_down) {
		this.up_down = up_down;
	}
	public String getStockStatus() {
		return stockStatus;
	}
	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}
	

}
