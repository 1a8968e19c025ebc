package com.ng.loan.a.service
