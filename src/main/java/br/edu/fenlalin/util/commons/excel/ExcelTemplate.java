/*
 * Builds an Excel workbook from a model and its child models, one sheet per model, by filling a
 * template workbook fetched by URL. Each model's rows come from a ResultSet, a list of beans read
 * through @Column getters, or a ready list of column-indexed maps. All three are turned into the
 * same list-of-maps matrix before any cell is written. Each sheet gets settings in fixed
 * high-numbered cells of row 0, then an optional title, the header row and the data rows. The
 * result is returned as bytes and, when a response is available, also streamed as a download; the
 * template copy and temp files are removed afterwards.
 */
package br.edu.fenlalin.util.commons.excel;

import br.edu.fenlalin.util.commons.EmpresaUtil;
import br.edu.fenlalin.util.commons.FileUtil;
import br.edu.fenlalin.util.commons.annotation.Column;
import br.edu.fenlalin.util.commons.excel.exception.ExcelException;
import br.edu.fenlalin.util.commons.excel.model.ExcelModel;
import br.edu.fenlalin.util.commons.format.DateFormatUtil;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTemplate {

    /**
     * Picks the destination from the JSF context. Outside a faces request, the workbook comes back
     * only as bytes; inside one, it is also sent as the current request's download.
     */
    public static byte[] gerarExcel(ExcelModel excelModel) throws Exception {
        if (FacesContext.getCurrentInstance() == null) {
            return gerarExcel(excelModel, null);
        } else {
            return gerarExcel(excelModel, (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse());
        }
    }

    public static byte[] gerarExcel(ExcelModel mainExcelModel, HttpServletResponse response) throws Exception {
        // The built-in templates fix extension and layout. A macro-free .xlsx puts the header on
        // row 0 and data from row 1 (0-based). The .xlsm layout reserves row 1 for the title and
        // row 2 for the header, so data starts at row 3.
        String fileExt = mainExcelModel.isMacroDisabled() ? ".xlsx" : ".xlsm";
        Integer linhaDados = mainExcelModel.isMacroDisabled() ? 1 : 3;
        File templateFile = null;
        // A custom template supplies its own extension and may move the first data row. Every sheet's
        // data starts at that first data row.
        if (mainExcelModel.getCustomTemplateUrl() != null) {
            String customTemplateUrl = mainExcelModel.getCustomTemplateUrl();
            fileExt = "." + FileUtil.extentionFile(customTemplateUrl);
            if (mainExcelModel.getDataFirstRow() != null) {
                linhaDados = mainExcelModel.getDataFirstRow();
            }
            templateFile = FileUtil.getFileByUrl(customTemplateUrl);
        } else if (mainExcelModel.isMacroDisabled()) {
            templateFile = FileUtil.getFileByUrl("/FileManager/getFileByPath?path=/excel-template/excelTemplate.xlsx");
        } else {
            templateFile = FileUtil.getFileByUrl("/FileManager/getFileByPath?path=/excel-template/excelTemplate.xlsm");
        }

        // A template that does not exist or is a directory ends in ExcelException before any
        // workbook is opened.
        if (templateFile.exists() && !templateFile.isDirectory()) {
            OPCPackage template = OPCPackage.open(templateFile);
            XSSFWorkbook wb = new XSSFWorkbook(template);
            // The streaming wrapper keeps only 100 rows per sheet in memory and flushes older ones
            // to compressed temp files, so a flushed row can no longer be changed or recreated.
            SXSSFWorkbook workbook = new SXSSFWorkbook(wb, 100);
            workbook.setCompressTempFiles(true);
            try {
                // The main model becomes the first sheet, and its child models follow in list
                // order; getExcelModels must not return null.
                List<ExcelModel> lstExcelModel = new ArrayList<>();
                lstExcelModel.add(mainExcelModel);
                lstExcelModel.addAll(mainExcelModel.getExcelModels());

                Integer indicePlan = 1;
                Integer primeiraLinhaDados = linhaDados;

                for (ExcelModel excelModel : lstExcelModel) {
                    // Every sheet restarts at the same first data row, because linhaDados is
                    // advanced while the previous sheet's rows are written.
                    linhaDados = primeiraLinhaDados;
                    List<HashMap<Integer, Object>> matrix = new ArrayList<>();
                    List<String> columnNames = new ArrayList<>();
                    Integer numberColumns = 0;

                    Object model = new Object();
                    // A ResultSet, when given, replaces any data source already set on the model.
                    if (excelModel.getResultSet() != null) {
                        excelModel.setDataSource(excelModel.getResultSet());
                    }

                    // A missing data source aborts the whole workbook, not just this sheet.
                    if (excelModel.getDataSource() == null) {
                        throw new ExcelException("ResultSet, Lista de GenericModel ou HashMap  não especificado...");
                    } else if (excelModel.getModel() != null) {
                        String className = excelModel.getModel().getClass().getName();
                        switch (className) {
                            case "java.util.HashMap":
                                System.out.println("Gerando excel a partir de HashMap");
                                matrix = (List<HashMap<Integer, Object>>) excelModel.getDataSource();
                                numberColumns = excelModel.getCustomColumnNames().length;
                                break;
                            default:
                                System.out.println("Gerando excel a partir de ArrayList");
                                matrix = buildMatrix(excelModel.getDataSource());
                                model = excelModel.getModel();
                                numberColumns = getProperties(model).size();
                                break;
                        }
                    } else {
                        System.out.println("Gerando excel a partir de ResultSet");
                        // buildMatrix advances this cursor through every remaining row.
                        ResultSet rs = (ResultSet) excelModel.getDataSource();
                        ResultSetMetaData rsmd = rs.getMetaData();
                        matrix = buildMatrix(rs);
                        numberColumns = rsmd.getColumnCount();
                    }
                    try {
                        SXSSFSheet sheet;
                        // Only the first sheet reuses the template's own Plan1; later models get
                        // new sheets Plan2, Plan3 and so on. If the template has no Plan1,
                        // getSheet returns null and the failure surfaces as the wrapped
                        // ExcelException below.
                        if (indicePlan == 1) {
                            sheet = workbook.getSheet("Plan" + indicePlan);
                            indicePlan++;
                        } else {
                            sheet = workbook.createSheet("Plan" + indicePlan);
                            indicePlan++;
                        }
                        // Change to -1 to randomly access whole sheet
                        sheet.setRandomAccessWindowSize(100);

                        // configurações do template gravadas em colunas fixas da primeira linha
                        Row row = sheet.createRow(0);
                        Cell cell;
                        // Formats are packed as col<key>:=<value> pairs joined by &, with the
                        // leading & cut off. For example, {2:"0.00", 5:"#"} gives
                        // "col2:=0.00&col5:=#", in the map's iteration order. Unlike the
                        // parameters, these values are not URL-encoded, and the cell is not
                        // created when there are no formats.
                        if (!excelModel.getColumnsFormats().isEmpty()) {
                            cell = row.createCell(16369);
                            String queryParam = "";
                            for (Map.Entry<Integer, String> entry : excelModel.getColumnsFormats().entrySet()) {
                                queryParam += "&col" + entry.getKey() + ":=" + excelModel.getColumnsFormats().get(entry.getKey());
                            }
                            cell.setCellValue(queryParam.substring(1));
                        }
                        cell = row.createCell(16370);
                        cell.setCellType(Cell.CELL_TYPE_BOOLEAN);
                        cell.setCellValue(excelModel.isShowTotals());

                        cell = row.createCell(16371);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        // Parameters are stored URL-encoded by mapToString; getParameters must not
                        // return null.
                        cell.setCellValue(mapToString(excelModel.getParameters()));

                        // The remaining settings and the title on row 1 are written only for
                        // macro-enabled output.
                        if (!mainExcelModel.isMacroDisabled()) {
                            if (excelModel.getCompanyCode() != null) {
                                cell = row.createCell(16364);
                                cell.setCellValue(EmpresaUtil.getLogoEmpresa(excelModel.getCompanyCode()));
                            }

                            cell = row.createCell(16365);
                            // A null or empty table style falls back to #CCCCCC.
                            if (excelModel.getTableStyle() != null && !"".equals(excelModel.getTableStyle())) {
                                cell.setCellValue(excelModel.getTableStyle());
                            } else {
                                cell.setCellValue("#CCCCCC");
                            }

                            cell = row.createCell(16366);
                            cell.setCellValue(excelModel.getSheetName());

                            cell = row.createCell(16367);
                            cell.setCellValue(excelModel.getFontFamily());

                            cell = row.createCell(16368);
                            cell.setCellType(Cell.CELL_TYPE_BOOLEAN);
                            cell.setCellValue(excelModel.isAutoFilter());

                            row = sheet.createRow(1);
                            cell = row.createCell(0);
                            cell.setCellValue(excelModel.getTitle());
                        }
                        ResultSetMetaData rsmd;
                        // Header names are taken from the first source that applies: the custom
                        // names, then the ResultSet's column names (getColumnName, not labels),
                        // then the model's upper-cased @Column aliases.
                        if (excelModel.getCustomColumnNames() == null) {
                            // Without a model the data source is the ResultSet, set either way.
                            if (excelModel.getResultSet() != null || excelModel.getModel() == null) {
                                rsmd = ((ResultSet) excelModel.getDataSource()).getMetaData();
                                for (int j = 1; j <= numberColumns; j++) {
                                    columnNames.add(rsmd.getColumnName(j));
                                }
                            } else {
                                // Aliases come from the model object's class, while buildMatrix
                                // reads values from each element's class. Headers line up with
                                // values only when the elements share the model's fields.
                                columnNames.addAll(getProperties(model).get("columns"));
                            }
                        } else {
                            columnNames.addAll(Arrays.asList(excelModel.getCustomColumnNames()));
                        }

                        // Since the URL is already known to be non-null here, the test reduces to
                        // one case: a custom template with headerFirstRow set puts the header on
                        // that row. Otherwise the header goes on row 0 for .xlsx output and row 2
                        // for macro-enabled output, custom template or not.
                        if (mainExcelModel.getCustomTemplateUrl() != null
                                && (mainExcelModel.getCustomTemplateUrl() == null
                                || excelModel.getHeaderFirstRow() != null)) {
                            row = sheet.createRow(excelModel.getHeaderFirstRow());
                        } else if (mainExcelModel.isMacroDisabled()) {
                            row = sheet.createRow(0);
                        } else {
                            row = sheet.createRow(2);
                        }
                        Integer coluna = 0;
                        for (String columnName : columnNames) {
                            cell = row.createCell(coluna);
                            cell.setCellValue(columnName);
                            coluna++;
                        }
                        // Each map becomes one row, and its keys are column indexes, so a map with
                        // keys 0 and 3 fills columns A and D and leaves B and C empty.
                        if (!matrix.isEmpty()) {
                            for (HashMap<Integer, Object> map : matrix) {
                                row = sheet.createRow(linhaDados);
                                for (Map.Entry<Integer, Object> entry : map.entrySet()) {
                                    cell = row.createCell(entry.getKey());
                                    Object value = entry.getValue();
                                    String className = value != null ? entry.getValue().getClass().getName() : "null";
                                    // Types are matched by exact class name, so subclasses and
                                    // types such as java.sql.Date or BigDecimal fall to default
                                    // and are written as their toString text.
                                    switch (className) {
                                        // Integer, Long and Float values are stored as doubles,
                                        // the only numeric cell type, so a Long above 2^53 can
                                        // lose digits.
                                        case "java.lang.Integer":
                                            cell.setCellValue((Integer) value);
                                            break;
                                        case "java.lang.Long":
                                            cell.setCellValue((Long) value);
                                            break;
                                        case "java.lang.Double":
                                            cell.setCellValue((Double) value);
                                            break;
                                        case "java.lang.Float":
                                            cell.setCellValue((Float) value);
                                            break;
                                        case "java.lang.String":
                                            // Any text that Double.parseDouble accepts becomes a
                                            // number: "00123" is stored as 123.0, and "1e3", "NaN"
                                            // or " 7 " also convert. ResultSet values arrive as
                                            // strings, so this is what turns numeric database
                                            // columns into numeric cells.
                                            if (isNumeric((String) value)) {
                                                cell.setCellValue(Double.parseDouble((String) value));
                                            } else {
                                                cell.setCellValue((String) value);
                                            }
                                            break;
                                        case "java.util.Date":
                                            cell.setCellValue(DateFormatUtil.formatDateAndHour((Date) value));
                                            break;
                                        case "java.sql.Timestamp":
                                            cell.setCellValue(DateFormatUtil.formatDateAndHour((Timestamp) value));
                                            break;
                                        // A null value leaves the created cell blank.
                                        case "null":
                                            break;
                                        default:
                                            cell.setCellValue("" + value);
                                            break;
                                    }
                                }
                                linhaDados++;
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while filling this sheet, including a template without
                        // Plan1, becomes an ExcelException whose message carries the original
                        // exception's text.
                        throw new ExcelException("Ops... isto não deveria ter acontecido: " + ex);
                    }
                }
                // Without a response, the workbook is written to memory and only returned, and the
                // caller handles delivery.
                if (response == null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        workbook.write(bos);
                    } finally {
                        bos.close();
                    }
                    return bos.toByteArray();
                } else {
                    // Written to a temp file of its own, so concurrent downloads never share a file,
                    // and deleted once it is read back.
                    File file = File.createTempFile("excel-", fileExt);
                    try {
                        try (FileOutputStream outfile = new FileOutputStream(file)) {
                            workbook.write(outfile);
                        }
                        // The download name is the model's file name or "excel_", passed through
                        // removerAcentos, with spaces turned into underscores, then "_" and a
                        // ddMMyyyy-HHmmss stamp. For example, "Vendas Mes" gives "Vendas_Mes_"
                        // plus the stamp and fileExt.
                        String fileName = StringFormatUtil.removerAcentos(StringFormatUtil.trataNulo(mainExcelModel.getFileName(), "excel_")).replaceAll(" ", "_") + "_" + new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
                        // The same content type is sent for .xlsx, .xlsm and custom extensions.
                        response.setContentType("application/vnd.ms-excel");
                        response.setHeader("Content-Disposition", "attachment; filename=" + fileName + fileExt);
                        ServletOutputStream outputStream = response.getOutputStream();
                        // The buffer is sized to the whole file and serves both as the copy buffer
                        // and as the returned value; the loop ends when read returns -1 at end of
                        // file.
                        byte[] buffer = new byte[(int) file.length()];
                        try (InputStream inputStream = new FileInputStream(file)) {
                            int bytesRead = 0;
                            while ((bytesRead = inputStream.read(buffer)) >= 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        // responseComplete tells JSF the body was already written here, so it
                        // skips rendering a page into the same response.
                        if (FacesContext.getCurrentInstance() != null) {
                            FacesContext.getCurrentInstance().responseComplete();
                        }
                        outputStream.flush();
                        outputStream.close();
                        return buffer;
                    } finally {
                        file.delete();
                    }
                }
            } catch (ExcelException ex) {
                // ExcelExceptions raised above pass through unchanged, while anything else, such
                // as an I/O error while writing, is wrapped.
                throw ex;
            } catch (Exception ex) {
                throw new ExcelException("Ops... isto não deveria ter acontecido: " + ex);
            } finally {
                // Releases the streaming temp files and the template without saving it, then
                // deletes the downloaded template copy, whether writing succeeded or failed.
                workbook.dispose();
                template.revert();
                if (templateFile.exists()) {
                    templateFile.delete();
                }
            }
        } else {
            throw new ExcelException("Arquivo Template Não encontrado...");
        }
    }

    /**
     * Returns "columns" with aliases in upper case and "methods" with getter names, both in
     * declared-field order, which the JVM does not guarantee. A name whose second letter is upper
     * case, such as "cPF", keeps its case and becomes "getcPF".
     */
    private static HashMap<String, List<String>> getProperties(Object object) {
        List<String> listColumnName = new ArrayList();
        List<String> listMethodName = new ArrayList();
        HashMap<String, List<String>> map = new HashMap();
        // Only fields declared on the object's own class count, not inherited ones. Fields without
        // @Column or with exportable false are skipped from both lists, so the lists stay
        // parallel.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                if (field.getAnnotation(Column.class).exportable()) {
                    listColumnName.add(field.getAnnotation(Column.class).alias().toUpperCase());
                    if (field.getName().length() > 1 && Character.isUpperCase(field.getName().charAt(1))) {
                        listMethodName.add("get" + field.getName());
                    } else {
                        // WordUtils.capitalize upper-cases only the first letter, so a field nome
                        // maps to getNome, and a one-letter name x gives getX.
                        listMethodName.add("get" + WordUtils.capitalize(field.getName()));
                    }
                }
            }
        }
        map.put("columns", listColumnName);
        map.put("methods", listMethodName);
        return map;
    }

    /**
     * Returns true for anything Double.parseDouble accepts, including surrounding spaces,
     * exponents, NaN and Infinity; its only caller passes non-null strings.
     */
    private static boolean isNumeric(String texto) {
        try {
            Double.parseDouble(texto);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Turns a data source into a list of rows, each a map from 0-based column index to value. Only
     * exactly java.util.ArrayList is read as beans. Any other class, including other List types,
     * is cast to ResultSet and throws ClassCastException if it is not one.
     */
    private static List<HashMap<Integer, Object>> buildMatrix(Object ds) throws Exception {
        HashMap<Integer, Object> hashMap;
        List<HashMap<Integer, Object>> list = new ArrayList<>();
        String className = ds.getClass().getName();
        if (className != null) {
            switch (className) {
                case "java.util.ArrayList":
                    List<Object> lstObject = (List<Object>) ds;
                    for (Object obj : lstObject) {
                        hashMap = new HashMap<>();
                        Integer coluna = 0;
                        // Getters are looked up per element and invoked in getProperties order, so
                        // key k holds the k-th exportable @Column field. A getter that is absent
                        // or not public throws NoSuchMethodException.
                        for (String methodName : getProperties(obj).get("methods")) {
                            Method method = obj.getClass().getMethod(methodName);
                            hashMap.put(coluna, method.invoke(obj));
                            coluna++;
                        }
                        list.add(hashMap);
                    }
                    break;
                default:
                    ResultSet rs = (ResultSet) ds;
                    ResultSetMetaData rsmd = rs.getMetaData();
                    // Rows are read from the cursor's current position to the end, every value via
                    // getString, so JDBC column j lands at key j-1.
                    while (rs.next()) {
                        hashMap = new HashMap<>();
                        for (int j = 1; j <= rsmd.getColumnCount(); j++) {
                            hashMap.put(j - 1, rs.getString(j));
                        }
                        list.add(hashMap);
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * Joins entries as key:=value pairs separated by &, with each side URL-encoded as UTF-8 and
     * null written as empty. For example, {"setor": "A B"} gives "setor:=A+B". Order follows the
     * map's iteration, an empty map gives "", and a null map throws NullPointerException.
     */
    public static String mapToString(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : map.keySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            String value = map.get(key);
            try {
                stringBuilder.append((key != null ? URLEncoder.encode(key, "UTF-8") : ""));
                stringBuilder.append(":=");
                stringBuilder.append(value != null ? URLEncoder.encode(value, "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new RuntimeException("This method requires UTF-8 encoding support", e);
            }
        }

        return stringBuilder.toString();
    }

}
