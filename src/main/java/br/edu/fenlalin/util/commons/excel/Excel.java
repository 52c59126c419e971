package br.edu.fenlalin.util.commons.excel;

import br.edu.fenlalin.util.commons.excel.model.ExcelModel;

import javax.servlet.http.HttpServletResponse;

/**
 * Static entry points that delegate straight to ExcelTemplate.
 */
public class Excel {

    /**
     * Se na requisição contiver um FacesContext é realizado o download,
     * senão é retornado o byte[] do excel
     *
     * @param excelModel
     * @return byte[] do excel
     * @throws Exception
     */
    public static byte[] geraExcel(ExcelModel excelModel) throws Exception {
        return ExcelTemplate.gerarExcel(excelModel);
    }

    /**
     * Se for informado um httpResponse é realizado o download,
     * senão é retornado o byte[] do excel
     *
     * @param excelModel
     * @return byte[] do excel
     * @throws Exception
     */
    public static byte[] geraExcel(ExcelModel excelModel, HttpServletResponse response) throws Exception {
        // A null response makes ExcelTemplate return the bytes instead of streaming them.
        return ExcelTemplate.gerarExcel(excelModel, response);
    }

}
