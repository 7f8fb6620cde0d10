package com.dramenix.org.retf;

import g8.r_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import lb.a0_2;
import lb.d0_2;
import lb.e0_2;
import lb.t_2;
import lb.u_2;
import lb.v_2;

import mb.c_2;

import qb.g_2;

import r8.i_2;

// Rebuilds each request with the question/answer header set
public class QuestionInterceptor implements v_2 {

    public QuestionInterceptor(){}

    /**
     * Copies the URL, method, body and tags, and sends the copy down the chain with the rebuilt
     * headers.
     */
    @Override
    public e0_2 a(v_2.a_2 chain) {
        g_2 mchain=(g_2) chain;

        a0_2 request = mchain.f;
        i_2.g(request, "request");
        new LinkedHashMap();
        u_2 url=request.b;
        String method=request.c;
        d0_2 body = request.e;
        Map tags;
        if (request.f.isEmpty()) {
            tags = new LinkedHashMap();
        } else {
            r8.i_2.f(request.f, "<this>");
            tags = new LinkedHashMap(request.f);
        }
        t_2.a_2 headersBuilder = request.d.d();
        String question=ApiConfig.get(ApiConfig.Setting.question);
        String answer=ApiConfig.get(ApiConfig.Setting.answer);
        r8.i_2.g(question, "name");
        r8.i_2.g(answer, "value");
        t_2.b_2 b = t_2.p;
        b.a(question);
        b.b(answer,question);
        // Clearing the name first leaves exactly one header with that name, carrying answer.
        headersBuilder.d(question);
        headersBuilder.b(question, answer);
        a0_2 request2;

        if (url != null) {
            t_2 build = headersBuilder.c();
            byte[] emptyBytes = c_2.a;
            Map map;
            if (tags.isEmpty()) {
                map = r_2.o;
            } else {
                // A read-only copy, so later changes to tags do not reach the new request. Empty
                // tags share one empty map.
                map = Collections.unmodifiableMap(new LinkedHashMap(tags));
                r8.i_2.b(map, "Collections.unmodifiableMap(LinkedHashMap(this))");
            }
            request2 = new a0_2(url, method, build, body, map);


            return mchain.b(request2);
        }
        // Reached only when the request has no URL.
        throw new IllegalStateException("url == null".toString());
    }
}
