-- Stand-in for the institution's Oracle database: the schema that commons-util uses, in its
-- plainest working form, for a local MariaDB started with --sql-mode=ORACLE and
-- --lower-case-table-names=1 (stubs/servicos.sh loads it).

CREATE DATABASE IF NOT EXISTS sia;
CREATE DATABASE IF NOT EXISTS mig;
CREATE DATABASE IF NOT EXISTS acd;

-- relatórios (GeradorRelatorioDao)
CREATE SEQUENCE IF NOT EXISTS sia.seq_id_report START WITH 1 INCREMENT BY 1;

CREATE TABLE IF NOT EXISTS sia.s_report_app (
	id_report NUMBER(12) PRIMARY KEY,
	nome_pro VARCHAR2(100),
	nome_usu VARCHAR2(100),
	cod_inst VARCHAR2(10),
	rgm_alun VARCHAR2(20),
	path_jasper VARCHAR2(400),
	tipo NUMBER(2),
	observacao VARCHAR2(4000),
	opcao NUMBER(2),
	id_ciclo VARCHAR2(10),
	formato VARCHAR2(10),
	dt_cad DATE,
	situacao NUMBER(2)
);

CREATE TABLE IF NOT EXISTS sia.s_report_value (
	id_report NUMBER(12),
	sequencia NUMBER(4),
	parametro VARCHAR2(100),
	valor CLOB,
	tipo VARCHAR2(10),
	PRIMARY KEY (id_report, sequencia)
);

CREATE TABLE IF NOT EXISTS sia.s_report_ciclo (
	id_ciclo NUMBER(10) PRIMARY KEY,
	situacao NUMBER(2)
);

-- e-mail pelo banco (Email): a procedure real envia o e-mail; esta registra cada chamada
CREATE TABLE IF NOT EXISTS sia.s_htmlmail (
	id INTEGER AUTO_INCREMENT PRIMARY KEY,
	destinatario VARCHAR2(400),
	remetente VARCHAR2(400),
	assunto VARCHAR2(4000),
	mensagem CLOB,
	mensagem_html CLOB
);

DELIMITER $$
CREATE OR REPLACE PROCEDURE sia.p_send_htmlmail(p_destinatario VARCHAR2, p_remetente VARCHAR2, p_assunto VARCHAR2, p_mensagem CLOB, p_mensagem_html CLOB) AS
BEGIN
	INSERT INTO sia.s_htmlmail (destinatario, remetente, assunto, mensagem, mensagem_html)
	VALUES (p_destinatario, p_remetente, p_assunto, p_mensagem, p_mensagem_html);
END;
$$
DELIMITER ;

-- migração (ImportacaoFotos, ImportacaoDadosMatric)
CREATE TABLE IF NOT EXISTS mig.alufot (
	rgm_alun NUMBER(12),
	foto_bl BLOB,
	sit_mig NUMBER(2),
	arquivo_base VARCHAR2(200)
);

CREATE TABLE IF NOT EXISTS mig.matric (
	cod_empr NUMBER(4) NOT NULL, cod_filial NUMBER(4) NOT NULL, per_leti NUMBER(6) NOT NULL,
	matricula NUMBER(12) NOT NULL, cod_curs NUMBER(8) NOT NULL, cod_per NUMBER(4) NOT NULL,
	grade NUMBER(6) NOT NULL, cod_mat NUMBER(8) NOT NULL, cod_tur VARCHAR2(20), tipo VARCHAR2(20),
	numtaleta NUMBER(6),
	not1bim NUMBER(6,2), pon1bim NUMBER(6,2), not2bim NUMBER(6,2), pon2bim NUMBER(6,2),
	not3aval NUMBER(6,2), pon3aval NUMBER(6,2), mediafinal NUMBER(6,2), pontotal NUMBER(6,2),
	fal_jan_ago NUMBER(4), fal_fev_set NUMBER(4), fal_mar_out NUMBER(4), fal_abr_nov NUMBER(4),
	fal_mai_dez NUMBER(4), fal_jun NUMBER(4), fal_total NUMBER(4),
	auldad_jan_ago NUMBER(4), auldad_fev_set NUMBER(4), auldad_mar_out NUMBER(4), auldad_abr_nov NUMBER(4),
	auldad_mai_dez NUMBER(4), auldad_jun NUMBER(4), auldad_total NUMBER(4),
	status NUMBER(4), statusnome VARCHAR2(100), cargahoraria NUMBER(6), datamat VARCHAR2(30),
	codcurmat NUMBER(8), codpermat NUMBER(4), grademat NUMBER(6), transferencia VARCHAR2(20),
	codtipomatricula NUMBER(4), nometipomatricula VARCHAR2(100)
);

-- empresas (ConnectionFactory.main)
CREATE TABLE IF NOT EXISTS acd.empres (
	cod_empr NUMBER(4) PRIMARY KEY,
	nome_empr VARCHAR2(100)
);

-- os usuários com que o código se conecta
CREATE USER IF NOT EXISTS 'mig'@'%' IDENTIFIED BY '';
CREATE USER IF NOT EXISTS 'mig'@'localhost' IDENTIFIED BY '';
CREATE USER IF NOT EXISTS 'internet'@'%' IDENTIFIED BY '<DB_PASSWORD>';
CREATE USER IF NOT EXISTS 'internet'@'localhost' IDENTIFIED BY '<DB_PASSWORD>';
GRANT ALL ON sia.* TO 'mig'@'%', 'mig'@'localhost';
GRANT ALL ON mig.* TO 'mig'@'%', 'mig'@'localhost';
GRANT SELECT ON acd.* TO 'internet'@'%', 'internet'@'localhost';

DELETE FROM acd.empres;
INSERT INTO acd.empres (cod_empr, nome_empr) VALUES (1, 'Escola Superior Alfa'), (4, 'Escola Superior Beta');
