/*
 * Mutable bean describing one spreadsheet export: file and sheet naming, an optional template,
 * starting rows, the data to write, column formats, parameters and styling. Data can come as an
 * arbitrary object, a data source or a JDBC ResultSet. Entries in excelModels are of this same
 * class, so each can carry its own further entries. The two maps and the list start empty, while
 * every other reference field starts null and both boolean flags start false.
 */
package br.edu.fenlalin.util.commons.excel.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uma planilha a exportar; os excelModels viram as planilhas seguintes do mesmo arquivo.
 */
public class ExcelModel {

	private String fileName;
	private String title;
	private String sheetName;
	private boolean macroDisabled;
	private String customTemplateUrl;
	/**
	 * Boxed, so it stays null until set; unboxing it into an int while unset throws
	 * NullPointerException, and the same holds for dataFirstRow and companyCode.
	 */
	private Integer headerFirstRow;
	private Integer dataFirstRow;
	/**
	 * Typed Object, as is dataSource, so nothing here restricts what is stored and the consumer
	 * has to cast it.
	 */
	private Object model;
	private Object dataSource;
	/**
	 * Only the reference is held; this bean neither reads, rewinds nor closes the ResultSet, so
	 * its cursor and statement stay with the caller.
	 */
	private ResultSet resultSet;
	private String[] customColumnNames;
	/**
	 * Keyed by an Integer column index; it starts as an empty HashMap so callers can add entries
	 * without calling the setter first.
	 */
	private Map<Integer, String> columnsFormats = new HashMap<>();
	private Map<String, String> parameters = new HashMap<>();
	private boolean showTotals;
	private boolean autoFilter;
	private Integer companyCode;
	private String tableStyle;
	private String fontFamily;
	/**
	 * Starts empty, so a model with no further sheets has an empty list rather than null.
	 */
	private List<ExcelModel> excelModels = new ArrayList<>();

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public boolean isMacroDisabled() {
		return macroDisabled;
	}

	public void setMacroDisabled(boolean macroDisabled) {
		this.macroDisabled = macroDisabled;
	}

	public String getCustomTemplateUrl() {
		return customTemplateUrl;
	}

	public void setCustomTemplateUrl(String customTemplateUrl) {
		this.customTemplateUrl = customTemplateUrl;
	}

	public Integer getHeaderFirstRow() {
		return headerFirstRow;
	}

	public void setHeaderFirstRow(Integer headerFirstRow) {
		this.headerFirstRow = headerFirstRow;
	}

	public Integer getDataFirstRow() {
		return dataFirstRow;
	}

	public void setDataFirstRow(Integer dataFirstRow) {
		this.dataFirstRow = dataFirstRow;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	public Object getDataSource() {
		return dataSource;
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public String[] getCustomColumnNames() {
		return customColumnNames;
	}

	public void setCustomColumnNames(String[] customColumnNames) {
		this.customColumnNames = customColumnNames;
	}

	public Map<Integer, String> getColumnsFormats() {
		return columnsFormats;
	}

	/**
	 * Replaces the map wholesale; passing null makes getColumnsFormats return null instead of the
	 * empty default.
	 */
	public void setColumnsFormats(Map<Integer, String> columnsFormats) {
		this.columnsFormats = columnsFormats;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public boolean isShowTotals() {
		return showTotals;
	}

	public void setShowTotals(boolean showTotals) {
		this.showTotals = showTotals;
	}

	public boolean isAutoFilter() {
		return autoFilter;
	}

	public void setAutoFilter(boolean autoFilter) {
		this.autoFilter = autoFilter;
	}

	public Integer getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(Integer companyCode) {
		this.companyCode = companyCode;
	}

	public String getTableStyle() {
		return tableStyle;
	}

	public void setTableStyle(String tableStyle) {
		this.tableStyle = tableStyle;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * Returns the live list, so adding to it changes this model directly.
	 */
	public List<ExcelModel> getExcelModels() {
		return excelModels;
	}

	/**
	 * Stores the caller's list itself; passing null replaces the empty default, and later changes
	 * to the passed list show through the getter.
	 */
	public void setExcelModels(List<ExcelModel> excelModels) {
		this.excelModels = excelModels;
	}
}
