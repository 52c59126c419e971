/*
 * Emails a security alert unless the host is "localhost" or the ip matches one of two excluded
 * addresses. When it sends, it builds two messages with the same body: a fixed HTML notice and
 * divider placed before the caller's text. The first message carries the caller's subject and the
 * second a fixed urgent subject, and each goes to its own fixed recipients. Both are passed to
 * Email.sendMail in one call, and its result is returned. The method returns false when the
 * request is excluded or when an EmailException occurs.
 */
package br.edu.fenlalin.util.commons.seguranca;

import br.edu.fenlalin.util.commons.mail.Email;
import br.edu.fenlalin.util.commons.mail.exception.EmailException;
import br.edu.fenlalin.util.commons.mail.model.EmailModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationSqlInjection {

    public static boolean sendNotification(String assunto, String mensagem, String ip, String host) {
        boolean status = false;
        // A null host or ip throws NullPointerException.
        if (!host.equals("localhost") && !ip.equals("10.10.1.38") && !ip.equals("10.10.1.39")) {

            List<EmailModel> emailsModel = new ArrayList<EmailModel>();
            EmailModel emailModel = new EmailModel();

            String msg = "Olá, essa mensagem foi enviada automaticamente pelo modulo de segunça das aplicações da Universidade Exemplo, não é necessário que você a responda.";
            msg += "<br /><div style='width:100%; border-bottom: 1px #CCC solid'></div>";
            // The prepended header ends in a div with a bottom border, so the body is sent as HTML
            // markup.
            mensagem = msg + mensagem;
            emailModel.setAssunto(assunto);
            emailModel.setDestinatarioEmail("pessoa.um@mail.example");
            emailModel.setDestinatarioNome("Pessoa Um");
            emailModel.setRemetenteEmail("seguranca.web@mail.example");
            emailModel.setRemetenteNome("Filtro de Segurança");
            emailModel.setDestinatarioCC("pessoa.dois@mail.example");
            emailModel.setDestinatarioCCO("pessoa.tres@mail.example");
            emailModel.setTipo(2);
            emailModel.setMenssagem(mensagem);
            emailsModel.add(emailModel);

            // A new instance is needed because the first model is already in the list. Reusing it
            // would overwrite that entry's fields.
            emailModel = new EmailModel();

            emailModel.setAssunto("[URGENTE] [SIAA_MKT_COMUNUCACAO] Tentativa de Ataque e Acesso a Dados");
            emailModel.setDestinatarioEmail("pessoa.quatro@mail.example");
            emailModel.setDestinatarioNome("Pessoa Quatro");
            emailModel.setRemetenteEmail("seguranca.web@mail.example");
            emailModel.setRemetenteNome("Filtro de Segurança");
            emailModel.setDestinatarioCC("pessoa.cinco@mail.example");
            emailModel.setDestinatarioCCO("pessoa.seis@mail.example");
            emailModel.setTipo(2);
            emailModel.setMenssagem(mensagem);
            emailsModel.add(emailModel);

            try {
                status = Email.sendMail(emailsModel);
            } catch (EmailException ex) {
                // The exception is only printed, so status stays false and the caller sees the
                // failure only through the return value.
                System.out.println(" " + ex);
            }
        }
        return status;
    }
   
}
